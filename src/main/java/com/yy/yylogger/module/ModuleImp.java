/*
 * Buffers log text for one named module in memory and hands it to a file manager rooted at
 * cacheDir/yylogger/log/moduleName. appendLog adds text, and writeLogToFile passes the whole
 * buffer to the manager only when it is non-empty. Writing does not empty the buffer, so text
 * stays until clearBuffer is called, and writing twice without clearing passes the same text
 * again.
 */
package com.yy.yylogger.module;

import android.util.Log;

import com.yy.yylogger.Logger;
import com.yy.yylogger.manager.ILogFileManager;
import com.yy.yylogger.manager.DailyLogFileManager;
import com.yy.yylogger.manager.SizeRollingLogFileManager;
import com.yy.yylogger.net.CacheDir;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModuleImp implements IModule {

    private File logDir;
    /**
     * StringBuffer synchronizes each call, so appends from several threads don't interleave within
     * one append.
     */
    private StringBuffer buffer;
    private ILogFileManager fileManager;

    private boolean withTime;
    private String moduleName;

    public ModuleImp(String moduleName, @LogMode int logMode, boolean hasTime) {
        this.withTime = hasTime;
        this.moduleName = moduleName;

        logDir = CacheDir.getCacheDirectory(Logger.getContext());
        // The module directory is created before the file manager is built on the same path.
        createLogModuleDir();

        // Mode 1 selects size-based rolling; any other value, including 0, selects a daily file
        // manager.
        if (logMode == 1) {
            fileManager = new SizeRollingLogFileManager(logDir.getPath() + "/yylogger/log/" + moduleName, moduleName);
        } else {
            fileManager = new DailyLogFileManager(logDir.getPath() + "/yylogger/log/" + moduleName, moduleName);
        }

        buffer = new StringBuffer();
    }

    private void createLogModuleDir() {
        File file = new File(logDir.getPath() + "/yylogger/log/" + moduleName);
        if (!file.exists()) {
            file.mkdirs();
        }

        // If the path is a plain file or mkdirs fails, only a warning is logged and construction
        // goes on.
        if (!file.isDirectory()) {
            Log.w("ModuleImp", "createLogModuleDir | file is not directory");
        }
    }

    @Override
    public void writeLogToFile() {
        if (buffer.length() != 0) {
            fileManager.writeLogToFile(buffer.toString());
        }
    }

    @Override
    public void appendLog(String log) {
        buffer.append(log);
    }

    @Override
    public void clearBuffer() {
        if (buffer.length() != 0) {
            buffer.setLength(0);
        }
    }

    @Override
    public boolean hasTime() {
        return withTime;
    }

    /**
     * Kept only in source; it declares no members, so any int is accepted as a mode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogMode {
    }
}
