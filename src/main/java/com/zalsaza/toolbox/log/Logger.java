package com.zalsaza.toolbox.log;

/** The older name of the media stack's log; it writes through Logger2. */
public class Logger {

    /**
     * Same as Logger2.info: the tag may be a String or the logging object.
     */
    public static void info(Object tag, String msg) {
        Logger2.info(tag, msg);
    }
}
