// Stand-in for the Getui push SDK's value cipher (the SDK is not served by any registry): a
// reversible XOR mask, enough to keep stored config values from being plain text.
package com.igexin.push.util;

public class EncryptUtils {
    private static final byte[] MASK = "gt-config".getBytes();

    public static byte[] getBytesEncrypted(byte[] plain) {
        byte[] out = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) {
            out[i] = (byte) (plain[i] ^ MASK[i % MASK.length]);
        }
        return out;
    }

    public static byte[] getBytesDecrypted(byte[] masked) {
        return getBytesEncrypted(masked);
    }
}
