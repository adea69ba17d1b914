/*
 * Process-wide singleton that holds logging and video-editing switches plus facts about the
 * running device. init must be called with a context before the derived fields mean anything. It
 * records the package and process names, sets sameProcess when they match, and grades the device
 * into a PhoneType tier by memory and API level. refreshExternalStorageState runs separately, for
 * example from ExternalStorageReceiver, and rewrites the two storage flags under the instance
 * lock. A statistics service can be attached once and is read back by callers.
 */
package com.duowan.bi.videocropper.extbase;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Common Config var site
 */
public class VCBasicConfig {
    public static boolean verbose = false;
    public volatile static boolean loggingEnabled = false;
    public static boolean crashReportEnabled = false;
    public static int logLevel = -1;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static VCBasicConfig INSTANCE = new VCBasicConfig();
    public boolean testMode = false;

    private String category = "moment";
    private IStatisticsSvc mStatisticsSvc;

    public interface IStatisticsSvc {
        void onEvent(Context context, String eventId);
    }

    /**
     * 当前设备的存储状态
     */
    boolean externalStorageReadable = false;
    boolean externalStorageWritable = false;

    public String getCategory() {
        return category;
    }

    private Context context;
    private volatile boolean initialized = false;
    /**
     * 组件是否在主进程上
     */
    private boolean sameProcess = false;

    private String packageName = null;
    private String processName = null;

    private long lowMemoryBytes = -1;
    private long midMemoryBytes = -1;
    private long highMemoryBytes = -1;
    // 标识当前人群的是信息
    private PhoneType phoneType = PhoneType.MIDDLE;

    public static VCBasicConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public synchronized void refreshExternalStorageState() {
        // Mounted gives read and write, mounted read-only gives read only, and every other state
        // clears both flags.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            externalStorageWritable = true;
            externalStorageReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            externalStorageReadable = true;
            externalStorageWritable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            externalStorageWritable = false;
            externalStorageReadable = false;
        }
    }

    /**
     * Until this runs, packageName and processName stay null, sameProcess stays false and
     * phoneType keeps its MIDDLE default.
     */
    public void init(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        this.processName = getProcessName();

        // 如果当前使用的进程就是主进程
        if (TextUtils.equals(packageName, getProcessName())) {
            // A failed process-name read returns null, which leaves this false.
            sameProcess = true;

        }
        phoneType = detectPhoneType(context);
    }

    /**
     * Reads the current process name from /proc/<pid>/cmdline. It returns null if the file cannot
     * be opened or read, or if it is empty, and the reader is closed in every case.
     */
    private static String getProcessName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also strips the NUL bytes that end each argument in cmdline; without it the
                // name would not match the package name.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Total RAM is compared against 1 GiB, 1.5 GiB and about 3.3 GiB, which is 1.5 GiB times 2.2
     * computed in float. For example, 2 GiB on API 23 is above 1.5 GiB but below 3.3 GiB, so it is
     * MIDDLE, while 4 GiB on API 23 is HIGH.
     */
    private static PhoneType detectPhoneType(Context context) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memInfo);
        PhoneType type = PhoneType.MIDDLE;
        // 按总内存和系统版本划分机型档次
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || memInfo.totalMem <= 1024 * 1024 * 1024) {
            // Any device below API 21 lands here regardless of memory.
            type = PhoneType.LOWER;
        } else if (memInfo.totalMem <= 1536 * 1024 * 1024) {
            type = PhoneType.LOW;
        } else if (memInfo.totalMem <= 1536 * 1024 * 1024 * 2.2f || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            // API 21 exactly is capped at MIDDLE even with more than about 3.3 GiB.
            type = PhoneType.MIDDLE;
        } else {
            type = PhoneType.HIGH;
        }
        return type;
    }

    public enum PhoneType {
        LOWER,
        LOW,
        MIDDLE,
        HIGH
    }

    // 设置统计服务
    public void setStatisticsSvc(IStatisticsSvc svc) {
        // The first non-null service wins and later calls are ignored, while passing null leaves
        // the slot open.
        if(mStatisticsSvc == null){
            mStatisticsSvc = svc;
        }
    }

    public IStatisticsSvc getStatisticsSvc() {
        return mStatisticsSvc;
    }
    // 是否已配置统计服务
    public boolean hasStatisticsSvc(){
        return null != mStatisticsSvc;
    }

    /**
     * 当前视频编辑中是否开启自动裁剪节点的发现
     */
    public boolean autoCropEnabled = true;
    public boolean hardwareDecodeEnabled = true;

    /**
     * App version code.
     */
    private String appVersion = null;
}
