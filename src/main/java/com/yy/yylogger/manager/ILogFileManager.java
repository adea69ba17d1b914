package com.yy.yylogger.manager;

/** Where a module's log lines end up: which file, and when a new one starts. */
public interface ILogFileManager {
    /**
     * Adds the given text to the module's current log file.
     */
    void writeLogToFile(String log);
}
