package com.dorvarex.datinglive.framework.log;

import com.dorvarex.datinglive.framework.log.aliyun.AliYunLogImpl;

/**
 * Mobile log hub class
 */
public class LogHub {
    /**
     * A single reporter for the process; LogUploadService reuses this same instance for
     * re-sending.
     */
    private static IYunLog logger = new AliYunLogImpl();


    /**
     * Get AliYun Log instance.
     *
     * @return log APIs instance
     */
    public static IYunLog getLogger() {
        return logger;
    }


    /**
     * Writes only to the local logger; nothing is reported remotely.
     */
    public static void log(long dg, String name, String content, Object... objs) {
        DatingLogger.info(name, content, objs);
    }
}
