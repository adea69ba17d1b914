/*
 * Keeps process-wide static facts about the app. init() fills them, and chained setters on the
 * singleton that init() returns can then override them. The setters write the same statics, so
 * order matters: init() overwrites any earlier setter value for every field except mainProcess,
 * which it never touches. Until init() runs, context is null and the strings are empty.
 */
package tv.athena.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/** The application context and the facts about the running app that the framework reads. */
public class AppContext {
    public static Context context;
    public static boolean debuggable;
    public static String packageName = "";
    public static String processName = "";
    /** Folder name of the app's files on external storage. */
    public static String appDirName = "";

    /** Whether this is the app's main process, as the start tells it. */
    public static boolean mainProcess = true;

    /**
     * Holds no state of its own; it exists only so the setters can chain.
     */
    private static final AppContext INSTANCE = new AppContext();

    /** Takes the application context and works out the defaults; the start may then set each fact. */
    public static AppContext init(Context ctx) {
        // Prefers the application context, which lives as long as the process, over a
        // shorter-lived context passed in.
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = app;
        packageName = app.getPackageName();
        // appDirName copies packageName only here, so a later packageName(...) call leaves it
        // unchanged.
        appDirName = packageName;
        debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Application.getProcessName() exists from API 28. On earlier versions, and when the
        // result is null, the process name falls back to the package name.
        processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : packageName;
        if (processName == null) {
            processName = packageName;
        }
        return INSTANCE;
    }

    public AppContext packageName(String name) {
        packageName = name;
        return this;
    }

    public AppContext processName(String name) {
        processName = name;
        return this;
    }

    public AppContext debuggable(boolean value) {
        debuggable = value;
        return this;
    }

    public AppContext mainProcess(boolean value) {
        mainProcess = value;
        return this;
    }

    public static Context getContext() {
        return context;
    }
}
