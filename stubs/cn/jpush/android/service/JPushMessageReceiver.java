// Stand-in for the JPush SDK (not served by any registry): only the members the app calls.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The app's receiver for the channel's broadcasts; the stand-in channel sends none. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {}
}
