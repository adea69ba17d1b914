// Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {}

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override public int getType() { return ConstantsAPI.COMMAND_SENDAUTH; }

        /**
         * Only a non-empty scope is required here, while the WeChat SDK also refuses a scope or
         * state longer than 1024 characters.
         */
        @Override public boolean checkArgs() { return scope != null && scope.length() > 0; }

        @Override public void toBundle(Bundle b) {
            super.toBundle(b);
            b.putString("_wxapi_sendauth_req_scope", scope);
            b.putString("_wxapi_sendauth_req_state", state);
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
        public String url;
        public String lang;
        public String country;

        @Override public int getType() { return ConstantsAPI.COMMAND_SENDAUTH; }

        @Override public void fromBundle(Bundle b) {
            super.fromBundle(b);
            code = b.getString("_wxapi_sendauth_resp_token");
            state = b.getString("_wxapi_sendauth_resp_state");
            url = b.getString("_wxapi_sendauth_resp_url");
            lang = b.getString("_wxapi_sendauth_resp_lang");
            country = b.getString("_wxapi_sendauth_resp_country");
        }
    }
}
