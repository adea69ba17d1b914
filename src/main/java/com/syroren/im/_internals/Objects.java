/*
 * Null-safe equality: same reference, or non-null a whose equals accepts b.
 */
package com.syroren.im._internals;

public final class Objects {
    private Objects() {
    }

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
