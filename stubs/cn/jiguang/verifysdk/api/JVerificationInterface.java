// Stand-in for the JVerification one-key login SDK (carrier number verification), which no
// registry serves. There is no carrier gateway here: verification is never available, so the app
// falls back to SMS login.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public final class JVerificationInterface {
    /** Result code of a call that the stand-in cannot serve. */
    public static final int CODE_UNAVAILABLE = -1;

    private static boolean debug;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(CODE_UNAVAILABLE, "no carrier verification gateway");
        }
    }

    /** Whether one-key verification can run on this network: never, here. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void dismissLoginAuthActivity() {
        dismissLoginAuthActivity(true, null);
    }

    /** No authorization page is ever open, so there is nothing to close. */
    public static void dismissLoginAuthActivity(boolean needCloseAnim, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(CODE_UNAVAILABLE, "no authorization page");
        }
    }
}
