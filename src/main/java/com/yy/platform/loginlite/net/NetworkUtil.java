/*
 * Reports whether a usable network exists. It returns false when the connectivity service or the
 * active network is missing, and otherwise the active network's availability flag. It needs
 * AuthStore.getContext() to return a context.
 */
package com.yy.platform.loginlite.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.platform.loginlite.AuthStore;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AuthStore.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        return info.isAvailable();
    }
}
