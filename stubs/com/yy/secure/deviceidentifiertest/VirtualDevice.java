// Stand-in for the device identifier SDK's VirtualDevice (a vendor library with no registry):
// gives this install one stable id, kept in shared preferences.
package com.yy.secure.deviceidentifiertest;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class VirtualDevice {
    private final Context context;

    public VirtualDevice(Context context) {
        this.context = context;
    }

    public String getDeviceID(Context ctx) {
        SharedPreferences prefs = (ctx != null ? ctx : context).getSharedPreferences("device_identifier", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
