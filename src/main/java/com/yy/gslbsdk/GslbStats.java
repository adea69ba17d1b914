/*
 * Declares an empty public class that holds no state or behaviour.
 */
package com.yy.gslbsdk;

public class GslbStats {
}
