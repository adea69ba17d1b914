/*
 * Accepts a non-null host of at most 253 characters made of dot-separated labels of 1 to 63
 * letters, digits or inner hyphens.
 */
package com.yy.gslbsdk.util;

import java.util.regex.Pattern;

public class DomainValidator {
    private static final Pattern HOST = Pattern.compile(
            "^(?=.{1,253}$)([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)(\\.[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?)*$");

    public static boolean isValidHost(String host) {
        return host != null && HOST.matcher(host).matches();
    }
}
