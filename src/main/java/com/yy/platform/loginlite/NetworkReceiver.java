/*
 * Tracks connectivity for login reports: the active network's type, its state as a
 * NetworkInfo.State ordinal, and how often and when the type changed. onReceive updates the type
 * and bumps the counters, refreshNetworkType re-reads the state without touching the stored type,
 * and HiidoReporter2 reads the results through the getters.
 */
package com.yy.platform.loginlite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


public class NetworkReceiver extends BroadcastReceiver {
    /**
     * -100 means not yet read, and -1 means no connected network or a failed lookup. Otherwise it
     * holds a ConnectivityManager type such as TYPE_WIFI (1) or TYPE_MOBILE (0).
     */
    private int lastNetworkType = -100;
    private long lastChangeTime = 0;
    private int changeCount = 0;
    private int networkState = -100;
    private Context context = null;

    public NetworkReceiver(Context context) {
        this.context = context;
    }

    /**
     * Records a type only when the active network is CONNECTED. Every other path, including
     * CONNECTING and exceptions, reaches the end and sets both fields to -1, overwriting any state
     * ordinal set on the way.
     */
    private void updateNetworkType(Context context) {
        try {
            ConnectivityManager conn_man = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != conn_man) {
                NetworkInfo network_info = conn_man.getActiveNetworkInfo();
                if (null != network_info && null != network_info.getState()) {
                    NetworkInfo.State state = network_info.getState();
                    this.networkState = state.ordinal();
                    AuthCore.logger.log(AuthCore.logTag, "Network value is " + network_info.getType() + ",state=" + state);
                    if (state == NetworkInfo.State.CONNECTED) {
                        if (lastNetworkType == network_info.getType()) {
                            AuthCore.logger.log(AuthCore.logTag, "Network type not changed:" + lastNetworkType);
                            return;
                        }

                        if (network_info.getType() == ConnectivityManager.TYPE_WIFI) {
                            AuthCore.logger.log(AuthCore.logTag, "Network is TYPE_WIFI");
                            lastNetworkType = ConnectivityManager.TYPE_WIFI;
                            return;
                        }
                        if (network_info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            AuthCore.logger.log(AuthCore.logTag, "Network is TYPE_MOBILE");
                            lastNetworkType = ConnectivityManager.TYPE_MOBILE;
                            return;
                        }

                        AuthCore.logger.log(AuthCore.logTag, "Network is :" + network_info.getType());
                        lastNetworkType = network_info.getType();
                        return;
                    }
                }
            }
        } catch (Throwable ex) {
            AuthCore.logger.log(AuthCore.logTag, "Network ex:" + ex.getMessage());
        }
        this.networkState = -1;
        lastNetworkType = -1;
        AuthCore.logger.log(AuthCore.logTag, "Network is invalidate");
    }

     /**
      * Queries the system only while the type is still -100, and afterwards returns the cached
      * value.
      */
     public int getNetworkType() {
        if (lastNetworkType == -100) {
            updateNetworkType(context);
        }
        return lastNetworkType;
    }

     /**
      * Updates networkState with whatever state the active network has, not only CONNECTED, and
      * returns its type without storing it. On failure it returns the last stored type and sets
      * the state to -1.
      */
     public int refreshNetworkType(){
        
        int nowNet = this.lastNetworkType;
        try {
            ConnectivityManager conn_man = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null != conn_man) {
                NetworkInfo network_info = conn_man.getActiveNetworkInfo();
                if (null != network_info && null != network_info.getState()) { 
                    this.networkState = network_info.getState().ordinal();
                    nowNet = network_info.getType();
                    if (nowNet != lastNetworkType) {
                        AuthCore.logger.log(AuthCore.logTag, "Network state type changed,previous status:" + lastNetworkType + ",now status:" + nowNet);
                    }
                    return nowNet;
                }
            }
        } catch (Throwable ex) {
            AuthCore.logger.log(AuthCore.logTag, "Network state ex:" + ex.getMessage());
        }
        this.networkState = -1;
        AuthCore.logger.log(AuthCore.logTag, "Network state is invalidate,last type:" +nowNet);
        return nowNet;
    }

    public int getNetworkState() {
        return this.networkState;
    }

   public  int getChangeCount(){
       return this.changeCount;
   }

   public  long getLastChangeTime(){
       return this.lastChangeTime;
   }

    /**
     * Any difference in the stored type counts as a change, including to or from -1. The first
     * broadcast after construction moves it off -100 and so counts too, unless getNetworkType ran
     * first; lastChangeTime is in seconds.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        int lastType = this.lastNetworkType;
        updateNetworkType(context);
        if (lastType != this.lastNetworkType) {
            AuthCore.logger.log(AuthCore.logTag, "Network type changed from:" + lastType + " to:" + this.lastNetworkType);
            this.changeCount++;
            this.lastChangeTime = System.currentTimeMillis() / 1000;
        }
    }

    
}
