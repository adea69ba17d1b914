// Stand-in for the Umeng push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.umeng.message;

import android.content.Context;
import com.umeng.message.entity.UMessage;

/** Called when the user clicks a notification the channel showed. */
public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {}

    /**
     * Always the custom action here; the SDK first acts on the message's after-open kind.
     */
    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }
}
