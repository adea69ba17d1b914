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

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        context = app;
        packageName = app.getPackageName();
        appDirName = packageName;
        debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : packageName;
        if (processName == null) {
            processName = packageName;
        }
    }

    public static Context getContext() {
        return context;
    }
}
