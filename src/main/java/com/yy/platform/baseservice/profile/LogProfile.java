/*
 * Describes the log sink, whether to echo to logcat, and the log file path.
 */
package com.yy.platform.baseservice.profile;

public interface LogProfile {
    interface ILog {
        void outputLog(String msg);
    }

    ILog getLog();

    boolean isLogCat();

    String logPath();
}
