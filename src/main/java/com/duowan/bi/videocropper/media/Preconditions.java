/*
 * Invariant checks that throw AssertionError, an Error rather than an Exception, so catching
 * Exception does not swallow a broken count.
 */
package com.duowan.bi.videocropper.media;

public class Preconditions {
    public static void checkEquals(final int expected, final int actual) {
        if (expected != actual) {
            throw new AssertionError("unexpected " + actual + " != " + expected);
        }
    }

    public static void checkGreater(final int value, final int bound) {
        if (value <= bound) {
            throw new AssertionError("unexpected " + value + " <= " + bound);
        }
    }
}
