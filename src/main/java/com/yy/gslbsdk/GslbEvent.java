/*
 * Passes SDK messages to one optional listener held in this enum singleton, prefixing each with
 * the identity the data cache returns for the configured context.
 */
package com.yy.gslbsdk;

import com.yy.gslbsdk.cache.DataCacheMgr;
import com.yy.gslbsdk.util.GslbConfig;

public enum GslbEvent {
    INSTANCE;
    private GslbEventListener listener;
    public void setListener(GslbEventListener listener) {
        this.listener = listener;
    }

    public void onMessage(String message) {
        // With no listener set, the message is dropped and the identity is never read.
        if (listener != null) {
            listener.onMessage("gslb id:" + DataCacheMgr.INSTANCE.getIdentity(GslbConfig.context) + " msg:" + message);
        }
    }

    public interface GslbEventListener {
        void onMessage(String message);
    }
}
