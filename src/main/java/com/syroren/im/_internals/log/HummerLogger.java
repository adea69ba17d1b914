/*
 * Adapts the SDK's Log.Logger interface to the yylogger library, and logs every line under the
 * module name registered at construction.
 */
package com.syroren.im._internals.log;

import com.yy.yylogger.Logger;

public class HummerLogger
        implements Log.Logger {
    private final String module;

    public HummerLogger(String module) {
        this.module = module;
        // Registers the module before any log call can use it.
        Logger.registerModule(module, true);
    }

    @Override
    public void log(int level, String msg) {
        // Only DEBUG, INFO, WARN and ERROR are forwarded; any other level, such as VERBOSE, falls
        // through and is dropped.
        switch (level) {
            case android.util.Log.DEBUG:
                Logger.debug(module, msg);
                break;
            case android.util.Log.INFO:
                Logger.info(module, msg);
                break;
            case android.util.Log.WARN:
                Logger.warn(module, msg);
                break;
            case android.util.Log.ERROR:
                Logger.error(module, msg);
                break;
        }
    }
}
