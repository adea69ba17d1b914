/*
 * Logs each storage broadcast's data and has the config re-read whether external storage is
 * readable and writable.
 */
package com.duowan.bi.videocropper.extbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.athena.klog.api.KLog;

class ExternalStorageReceiver extends BroadcastReceiver {

    VCBasicConfig config;

    @Override
    public void onReceive(Context context, Intent intent) {
        KLog.info("ExternalStorageReceiver", "Storage: " + intent.getData());
        config.refreshExternalStorageState();
    }
}
