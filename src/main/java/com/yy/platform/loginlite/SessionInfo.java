/*
 * Holds one session's timing, outcome and text fields. The constructor sets the numbers to zero,
 * success to false and every string to empty rather than null.
 */
package com.yy.platform.loginlite;

public class SessionInfo{
    public long timeMillis;
    public long durationMillis;
    public boolean success;
    public String message;
    public long timestamp;
    protected String tag;
    public String extra;
    public SessionInfo(){
        timeMillis = 0;
        durationMillis = 0;
        success = false;
        message = "";
        timestamp = 0;
        tag = "";
        extra = "";
    }

}
