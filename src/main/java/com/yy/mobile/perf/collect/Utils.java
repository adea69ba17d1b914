/*
 * String and environment helpers for the collector: null-aware string equality, lazily cached
 * lookups of the debuggable flag, the process name and a local perf directory, a shared timestamp
 * formatter, and small parsing and file-reading helpers. The cached lookups depend on the
 * application that Collecter stores in EnvSettings.
 */
package com.yy.mobile.perf.collect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.yy.mobile.perf.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {
    public static boolean equal(String str1, String str2) {
        return equal(str1, str2, false);
    }

    /**
     * Two nulls count as equal, while exactly one null counts as unequal; ignoreCase applies only
     * when both are non-null.
     */
    public static boolean equal(String str1, String str2, boolean ignoreCase) {
        if (str1 != null && str2 != null) {
            return ignoreCase ? str1.equalsIgnoreCase(str2) : str1.equals(str2);
        }
        return str1 == null && str2 == null;
    }

    /**
     * The flag is cached only after a successful read, so a call made before sApplication is set,
     * or one that throws, returns false and the next call tries again.
     */
    public static boolean isApkDebugable() {
        if (sIsDebugableInited)
            return sIsDebugable;
        if (EnvSettings.sApplication == null)
            return false;
        try {
            sIsDebugable = (0 != (EnvSettings.sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            sIsDebugableInited = true;
            return sIsDebugable;
        } catch (Exception e) {
        }
        return false;
    }

    private static volatile boolean sIsDebugable;
    private static volatile boolean sIsDebugableInited;

    /**
     * Synchronized because the formatter and the Date are single shared mutable objects reused on
     * every call; the output lists year through milliseconds separated by underscores.
     */
    public static synchronized String getDateAndTime(long ms) {
        String timeStr;

        if (mDateFormat == null) {
            mDate = new Date();
            mDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.SIMPLIFIED_CHINESE);
        }

        mDate.setTime(ms);
        timeStr = mDateFormat.format(mDate);
        if (timeStr == null) {
            timeStr = "";
        }
        return timeStr;
    }

    private static Date mDate;
    private static SimpleDateFormat mDateFormat;

    public static String getLocalPerfPath() {
        if (sLocalPerfPath != null)
            return sLocalPerfPath;
        // The directory is named after the current process, followed by localPerf.
        String path = getAppName(EnvSettings.getApplication()) + File.separator + "localPerf" + File.separator;
        File parentDir = null;
        // Uses the external storage root when media is mounted and falls back to the app's cache
        // directory otherwise.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState())) {
            parentDir = new File(Environment.getExternalStorageDirectory().getPath());
        } else {
            parentDir = EnvSettings.getApplication().getCacheDir();
        }
        if (parentDir != null) {
            File file = new File(parentDir.getAbsolutePath(), path);
            file.mkdirs();
            // Cached after the mkdirs attempt, so later calls return this path without checking
            // storage state again.
            sLocalPerfPath = file.getAbsolutePath();
        }
        // Returns an empty string when no parent directory was available.
        return sLocalPerfPath == null ? "" : sLocalPerfPath;
    }

    private static volatile String sLocalPerfPath;

    /**
     * Matches this process's pid against the running-process list and caches the name only when a
     * match is found; a null list returns the current cache, which is still null.
     */
    public static String getAppName(Context context) {
        if (appName != null) {
            return appName;
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pidsapps = mActivityManager
                .getRunningAppProcesses();
        if (pidsapps == null) {
            return appName;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : pidsapps) {
            if (appProcess.pid == pid) {
                appName = appProcess.processName;
            }
        }
        return appName;
    }

    private static volatile String appName;

    /**
     * Returns -1 on any parse failure, including null input, so a parsed "-1" cannot be told apart
     * from an error.
     */
    public static Integer strToInt(String str) {
        try {
            return Integer.valueOf(str);
        } catch (Exception e) {
            Log.e("Utils", "strToInt error", e);
        }
        return -1;
    }

    /**
     * Returns the first line, or null when the file is empty, missing or unreadable; the loop
     * exits after its first pass.
     */
    public static String readFirstLine(File file) {
        BufferedReader bufferedReader = null;
        String valueStr = null;

        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            bufferedReader = new BufferedReader(isr);
            String tempStr = null;

            while ((tempStr = bufferedReader.readLine()) != null) {
                valueStr = tempStr;
                break;
            }

            bufferedReader.close();
        } catch (FileNotFoundException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e1) {
                }
            }
        } catch (IOException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e1) {
                }
            }
        }

        return valueStr;
    }
}
