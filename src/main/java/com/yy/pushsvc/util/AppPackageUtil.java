package com.yy.pushsvc.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yy.pushsvc.receiver.JPushCustomMessageReceiver;

import java.util.List;

/** The app's process, service and manifest facts that the push kit asks for. */
public class AppPackageUtil {

    /** The name of this process, or "" when it can't be read. */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list is treated as unknown and yields "".
        List<ActivityManager.RunningAppProcessInfo> procs = am == null ? null : am.getRunningAppProcesses();
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                if (p.pid == android.os.Process.myPid()) return p.processName;
            }
        }
        return "";
    }

    /** The pid of the process running the service, or -1 when it isn't running. */
    public static int getServicePID(Context context, String serviceClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android O this lists only the calling app's own services.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo s : services) {
                // Matches on class name alone, and the first match wins.
                if (s.service.getClassName().equals(serviceClassName)) return s.pid;
            }
        }
        return -1;
    }

    private static Bundle metaData(Context context) {
        try {
            // Any failure, such as the package not being found, yields null, so the getters fall
            // back to their defaults.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's push key ("appKey" in the manifest's meta-data), 0 when missing. */
    public static int getAppKey(Context context) {
        Bundle md = metaData(context);
        // getInt also gives 0 when the manifest value is not an int, for example a string.
        return md == null ? 0 : md.getInt("appKey");
    }

    public static String getJiGuangAppKey(Context context) {
        Bundle md = metaData(context);
        // get() plus toString accepts the value whether the manifest stored it as a string or a
        // number. An empty value gives null.
        Object key = md == null ? null : md.get("JPUSH_APPKEY");
        return key == null || key.toString().isEmpty() ? null : key.toString();
    }

    /** The EMUI version of a Huawei phone's system, "" elsewhere. */
    public static String getEmuiVersion() {
        try {
            // SystemProperties is a hidden API reached by reflection. Any failure, including
            // blocked access, yields "".
            Class<?> sp = Class.forName("android.os.SystemProperties");
            return (String) sp.getMethod("get", String.class, String.class).invoke(null, "ro.build.version.emui", "");
        } catch (Throwable t) {
            return "";
        }
    }

    private static ComponentName jPushReceiver(Context context) {
        return new ComponentName(context, JPushCustomMessageReceiver.class);
    }

    /** Turns the JiGuang receiver back on if it was turned off; true when it was off. */
    public static boolean checkJiGuangComponentIsDisable(Context context) {
        PackageManager pm = context.getPackageManager();
        // Only an explicit DISABLED counts. DEFAULT or ENABLED returns false and changes nothing.
        if (pm.getComponentEnabledSetting(jPushReceiver(context)) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) return false;
        // DONT_KILL_APP keeps the running app alive while the component state changes.
        pm.setComponentEnabledSetting(jPushReceiver(context), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        return true;
    }

    /** Turns the JiGuang receiver off when JiGuang push is not used. */
    public static void disableJiGuangPushComponent(Context context) {
        context.getPackageManager().setComponentEnabledSetting(jPushReceiver(context),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
