// Stand-in for the OPPO push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

/** The app's service for the channel's messages; each does nothing unless overridden. */
public class PushService extends Service {
    public void processMessage(Context context, AppMessage message) {}

    public void processMessage(Context context, SptDataMessage message) {}

    public void processMessage(Context context, CommandMessage message) {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
