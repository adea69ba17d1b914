/*
 * Computes the SHA-1 of a string's bytes in the platform default charset and returns 40 lowercase
 * hex characters, or null if anything throws, including for a null input.
 */
package com.yy.platform.loginlite;

import java.security.MessageDigest;

public class Sha1Util {
    public static String sha1Hex(final String s) {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("sha-1");
            byte[] inputByteArray = s.getBytes();
            int inplen = s.getBytes().length;
            if (inplen > 0) {
                msgDigest.update(inputByteArray, 0, inplen);
            }
            byte[] outputByteArray = msgDigest.digest();

            byte[] buffer = "0123456789abcdef".getBytes();
            int index;
            byte[] obbbuffer = new byte[40];

            // Each of the 20 digest bytes gives two characters, high nibble first. The masking
            // removes sign extension, so byte 0xAB (-85) gives 'a' then 'b'.
            for (int i = 0; i < 20; ++i) {
                index = outputByteArray[i] & 0xf0;
                index >>= 4;
                index &= 0xf;
                obbbuffer[2 * i] = buffer[index];
                index = outputByteArray[i] & 0x0f;
                obbbuffer[2 * i + 1] = buffer[index];
            }

            return new String(obbbuffer);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
