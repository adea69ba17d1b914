// A stand-in for the payment channels the revenue SDK pays through (Google Play billing, WeChat Pay,
// Alipay), which are not served here: it takes the order and answers that nothing was paid.
package paychannel;

import android.app.Activity;

public final class PayChannels {
    /** the code of a payment that was not made */
    public static final int UNPAID = -2001;

    public interface Listener {
        void onResult(int code, String message, String purchaseData);
    }

    private PayChannels() {
    }

    public static boolean isSupported(Activity activity, String channel) {
        return activity != null && channel != null;
    }

    /** pays an order; this stand-in always answers unpaid */
    public static void pay(Activity activity, String channel, String orderPayload, Listener listener) {
        listener.onResult(UNPAID, "not paid", null);
    }

    /** a purchase made but not yet credited; this stand-in holds none */
    public static String pendingPurchase(String channel) {
        return null;
    }
}
