/*
 * Holds one lookup's outcome: addresses, a 5-second default TTL and an error code.
 */
package com.yy.gslbsdk;

public class DnsResult {
    public int ttl = 5;
    public int errorCode = 0;
    public String[] ips = new String[0];
}
