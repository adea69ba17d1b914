/*
 * Mutable single-text holder whose value starts empty rather than null.
 */
package com.yy.platform.loginlite;

public class LoginTextHolder {
    public String text = "";
}
