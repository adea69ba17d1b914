/*
 * Receives a log message together with a tag.
 */
package com.yy.platform.loginlite;

public interface ILog {
    void i(String tag, String msg);
}
