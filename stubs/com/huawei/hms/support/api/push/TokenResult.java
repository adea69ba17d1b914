// Stand-in for the Huawei HMS push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.huawei.hms.support.api.push;

public class TokenResult {
    public static class TokenRes {
        private final int retCode;

        TokenRes(int retCode) { this.retCode = retCode; }

        public int getRetCode() { return retCode; }
    }

    private final TokenRes tokenRes;

    TokenResult(int retCode) { tokenRes = new TokenRes(retCode); }

    public TokenRes getTokenRes() { return tokenRes; }
}
