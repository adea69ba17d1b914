package com.yy.pushsvc.util;

/** Fixed names of the push kit. */
public class YYPushConsts {
    /** The folder on external storage under which each app keeps its push files. */
    public static String getPushIdentification() {
        return "yypush";
    }
}
