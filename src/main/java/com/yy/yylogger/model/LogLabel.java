/*
 * Read-only holder pairing a log message with its tag and module; the constructor takes the
 * message first, then the tag, then the module.
 */
package com.yy.yylogger.model;

public class LogLabel {
    private String module;
    private String tag;
    private String message;

    public LogLabel(String msg, String tag, String module) {
        this.tag = tag;
        this.module = module;
        this.message = msg;
    }

    public String getModule() {
        return module;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
