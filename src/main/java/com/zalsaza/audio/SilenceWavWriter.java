/*
 * Writes zeroed 16-bit PCM of a given length in milliseconds to a WAV file, in 20 ms blocks and a
 * shorter tail.
 */
package com.zalsaza.audio;

import java.util.Arrays;

public class SilenceWavWriter {
    public static void writeSilence(String path, int sampleRate, int channel, long durationMs) {
        WavFileWriter writer = new WavFileWriter();
        writer.open(path, sampleRate, channel);

        // 44100 Hz stereo gives 176400 bytes per second, so a 20 ms block is 3528 bytes.
        int byps = sampleRate * channel * 2;
        int size = byps * 20 / 1000;
        byte[] zeros = new byte[size];
        Arrays.fill(zeros, (byte)0);

        while (durationMs > 20) {
            writer.write(zeros, 0, size);
            durationMs -= 20;
        }

        // Zero or negative durations leave a header-only file.
        size = (int)(byps * durationMs / 1000);
        if (size > 0) {
            writer.write(zeros, 0, size);
        }
        writer.close();
    }

    public static void writeSilence(String path, long durationMs) {
        writeSilence(path, 44100, 2, durationMs);
    }
}
