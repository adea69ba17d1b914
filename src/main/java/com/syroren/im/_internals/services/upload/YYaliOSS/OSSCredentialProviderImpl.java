package com.syroren.im._internals.services.upload.YYaliOSS;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.syroren.im.HMR;
import com.syroren.im.service.Channel;

/**
 * Hands the OSS client a temporary token for the region's bucket, asked from the IM service the
 * first time and again while an upload is being retried (the client calls this off the main
 * thread).
 */
final class OSSCredentialProviderImpl implements OSSCredentialProvider {
    private final String region;
    /**
     * Volatile because setRetrying takes no lock, while the getter reads the flag under its lock.
     */
    private volatile boolean retrying;
    private OSSFederationToken token;

    OSSCredentialProviderImpl(String region) {
        this.region = region;
    }

    void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    /**
     * Synchronized, so concurrent callers fetch one at a time and share the cached token. While
     * retrying, every call fetches a new token.
     */
    @Override
    public synchronized OSSFederationToken getFederationToken() throws ClientException {
        if (token != null && !retrying) {
            return token;
        }
        GetOSSTokenMessage request = new GetOSSTokenMessage(region);
        HMR.getService(Channel.class).run(request);
        // Blocks the calling thread until the channel has answered.
        request.waitUntilFinish();
        token = request.getCachedToken();
        // A failed fetch leaves token null, so the next call asks again.
        if (token == null) {
            throw new ClientException("No OSS token for region " + region);
        }
        return token;
    }
}
