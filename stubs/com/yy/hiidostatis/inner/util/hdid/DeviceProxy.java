// Stand-in for the Hiido SDK's device id lookup (a vendor SDK with no registry): the same hdid
// that HiidoSDK keeps.
package com.yy.hiidostatis.inner.util.hdid;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;

public class DeviceProxy {
    public static String getHdid(Context context) {
        return HiidoSDK.instance().getHdid(context);
    }
}
