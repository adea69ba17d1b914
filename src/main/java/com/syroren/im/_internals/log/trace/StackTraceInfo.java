package com.syroren.im._internals.log.trace;

/**
 * Only static helpers; the private constructor prevents instances.
 */
final class StackTraceInfo {
    private StackTraceInfo() {
    }

    /** The method that called the Trace factory (the frame after Trace's own frames). */
    static String getInvokingMethodName() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Skips Thread frames, this class and any class whose name starts with Trace's, nested
        // classes included.
        for (int i = 1; i < stack.length; i++) {
            String cls = stack[i].getClassName();
            if (!cls.equals(StackTraceInfo.class.getName()) && !cls.startsWith(Trace.class.getName())
                    && !cls.equals(Thread.class.getName())) {
                return stack[i].getMethodName();
            }
        }
        // Returns "" when no frame remains after the skipped ones.
        return "";
    }
}
