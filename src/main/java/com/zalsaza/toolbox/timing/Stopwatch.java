/*
 * Measures wall-clock milliseconds since construction; each elapsedMillis call reads the current
 * time again.
 */
package com.zalsaza.toolbox.timing;

public class Stopwatch {
    private long startTime = 0;

    public Stopwatch() {
        this.startTime = System.currentTimeMillis();
    }

    public long elapsedMillis() {
        return System.currentTimeMillis() - this.startTime;
    }
}
