// Stand-in for the Getui push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The app's push service process; the stand-in keeps no connection. */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
