package com.yy.yylogger.module;

/** One module's log: lines gather in a buffer and are written to its files. */
public interface IModule {
    /**
     * Logger calls appendLog, writeLogToFile and clearBuffer in that order for every line.
     */
    void appendLog(String log);

    void writeLogToFile();

    void clearBuffer();

    boolean hasTime();
}
