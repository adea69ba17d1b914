/*
 * Default factory whose logProfile and channelProfile both return null, so callers get no profile
 * from it; LOG_PATH is a relative log directory.
 */
package com.yy.platform.baseservice.profile;

import android.content.Context;

public class DefaultServiceProfileFactory implements ServiceProfileFactory {
    public static final String LOG_PATH = "/yyservicesdk/logs";

    public DefaultServiceProfileFactory(Context context) {
    }

    @Override
    public LogProfile logProfile() {
        return null;
    }

    @Override
    public ChannelProfile channelProfile() {
        return null;
    }
}
