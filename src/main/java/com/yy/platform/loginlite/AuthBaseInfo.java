/*
 * Mutable login-result record; message starts empty and timestamp at zero, other fields unset.
 */
package com.yy.platform.loginlite;

public class AuthBaseInfo {
    public String account;
    public String token;
    public long userId;
    public boolean valid;
    public String message = "";
    public long timestamp = 0;
    protected String sessionKey;
    public String extra;
}
