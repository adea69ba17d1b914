/*
 * String hashing, emptiness checks and network URL checks.
 */
package com.syroren.im._internals.shared.statis;

import android.webkit.URLUtil;

public final class Util {
    private Util() {
    }

    /** Bernstein's hash of the text (h = h * 33 + c from 5381), kept non-negative. */
    public static long djbHash(String s) {
        long hash = 5381;
        for (int i = 0; i < s.length(); i++) {
            hash = ((hash << 5) + hash) + s.charAt(i);
        }
        // Overflow wraps silently, and the mask clears the sign bit. For "a": 5381 * 33 + 97 =
        // 177670.
        return hash & Long.MAX_VALUE;
    }

    public static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * isNetworkUrl accepts http and https URLs.
     */
    public static boolean isValidUrl(String url) {
        return url != null && URLUtil.isNetworkUrl(url);
    }
}
