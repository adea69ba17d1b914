// Stand-in for the Umeng/ACCS channel service (not served by any registry): the service whose process the push kit recognises.
package com.taobao.accs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ChannelService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }
}
