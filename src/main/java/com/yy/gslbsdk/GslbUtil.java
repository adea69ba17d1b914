/*
 * Declares a final, empty class that cannot be subclassed.
 */
package com.yy.gslbsdk;

public final class GslbUtil {
}
