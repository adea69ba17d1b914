// Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.utils.Log;

/**
 * Makes the API object. It hands requests to the WeChat app by an Intent (none is installed
 * under a test, so sendReq answers false) and reads the app's answer from the result Intent.
 */
public final class WXAPIFactory {
    private static final String WX_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {}

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override public boolean isWXAppInstalled() {
            return context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE) != null;
        }

        @Override public boolean registerApp(String id) {
            if (id != null) appId = id;
            return appId != null && isWXAppInstalled();
        }

        @Override public void unregisterApp() {
            appId = null;
        }

        @Override public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs() || !isWXAppInstalled()) {
                Log.e("WXApi", "sendReq refused: " + req);
                return false;
            }
            Bundle b = new Bundle();
            req.toBundle(b);
            b.putString("_mmessage_appPackage", context.getPackageName());
            b.putString("_wxapi_appid", appId);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
            intent.putExtras(b).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        /**
         * Only responses reach the handler here: command types 3 and 4, which the WeChat SDK turns
         * into requests for onReq, return false, so onReq is never called.
         */
        @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle b = intent == null ? null : intent.getExtras();
            if (b == null || handler == null || !b.containsKey("_wxapi_command_type")) return false;
            BaseResp resp;
            switch (b.getInt("_wxapi_command_type")) {
                case ConstantsAPI.COMMAND_SENDAUTH: resp = new SendAuth.Resp(); break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: resp = new SendMessageToWX.Resp(); break;
                case ConstantsAPI.COMMAND_PAY_BY_WX: resp = new PayResp(); break;
                default: return false;
            }
            resp.fromBundle(b);
            handler.onResp(resp);
            return true;
        }
    }

    private static final class PayResp extends BaseResp {
        @Override public int getType() { return ConstantsAPI.COMMAND_PAY_BY_WX; }
    }
}
