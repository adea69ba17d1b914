// Stand-in for the Getui push SDK's device-id helper (the SDK is not served by any registry): a
// random id made once per process and kept until reset.
package com.igexin.push.util;

import java.util.UUID;

public class f {
    private static String id;

    public static synchronized void a() {
        id = null;
    }

    public static synchronized String c() {
        return id;
    }

    public static synchronized void e() {
        id = UUID.randomUUID().toString().replace("-", "");
    }
}
