// Stand-in for the Aliyun OSS Android SDK, which no registry here serves: objects are "uploaded"
// into a local folder (files/oss/<bucket>/<key>) so callers run end to end without the cloud.
package com.alibaba.sdk.android.oss.common.auth;

/** Temporary access key, secret and token, with their expiration. */
public class OSSFederationToken {
    private final String tempAK;
    private final String tempSK;
    private final String securityToken;
    private final String expiration;

    public OSSFederationToken(String tempAK, String tempSK, String securityToken, String expiration) {
        this.tempAK = tempAK;
        this.tempSK = tempSK;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public OSSFederationToken(String tempAK, String tempSK, String securityToken, long expiration) {
        this(tempAK, tempSK, securityToken, String.valueOf(expiration));
    }

    public String getTempAK() { return tempAK; }
    public String getTempSK() { return tempSK; }
    public String getSecurityToken() { return securityToken; }
    public String getExpiration() { return expiration; }
}
