// Stand-in for the Getui push SDK's runtime state (the SDK is not served by any registry): the
// values its config tasks persist. Only the fields those tasks read.
package com.igexin.push.core;

public class f {
    public static long q_2;
    public static String r;
    public static String w = "";
    public static String y;
    public static String z;
    public static String A;
    public static String N;
    public static long G;
    public static long H;
    public static long K;
    public static long L;
    public static long M;
    public static long O;
    public static long P;
    public static long R;
    public static long T;
    public static long aE;
}
