package com.dorvarex.datinglive.push.api;

import com.dorvarex.datinglive.push.PushServiceImpl;

import tv.athena.core.axis.AxisProvider;

/**
 * Axis Point's Binding code is automatically generated.
 * Please do not modify the contents of the file! !
 * @see com.dorvarex.datinglive.push.api.IPushService
 */
public final class IPushService$$AxisBinder implements AxisProvider<IPushService> {
    @Override
    public IPushService buildAxisPoint(Class<IPushService> axisPointClass) {
        // Each call builds a new instance; any sharing is up to the Axis caller.
        return new PushServiceImpl();
    }
}
