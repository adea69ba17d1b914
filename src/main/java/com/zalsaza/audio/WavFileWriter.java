/*
 * Writes 16-bit PCM WAV files: open creates the file and a 44-byte header with zero sizes, write
 * appends bytes and counts them in dataBytes, and close rewrites the header with the final counts,
 * trims the file and closes it. reset rewinds to just after the header so later writes overwrite
 * old data. write, reset and close do nothing before open has made the file.
 */
package com.zalsaza.audio;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavFileWriter {
    private int sampleRate;
    private int channels;
    private long dataBytes;
    private int blockAlign;
    RandomAccessFile file;

    public void open(String path, int sampleRate, int channels) {
        try {
            file = new RandomAccessFile(path, "rw");
            dataBytes = 0;
            this.sampleRate = sampleRate;
            this.channels = channels;
            blockAlign = this.channels * 2;
            // The RIFF size counts everything after its own 8 bytes, so 36 for an empty file.
            byte[] header = buildHeader(dataBytes, dataBytes + 44 - 8, this.sampleRate, this.channels);
            file.write(header, 0, header.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (file == null) {
            return;
        }

        try {
            file.seek(0);
            byte[] header = buildHeader(dataBytes, dataBytes + 44 - 8, sampleRate, channels);
            file.write(header, 0, header.length);
            // Truncating to header plus counted data drops bytes left beyond them, such as after a
            // reset.
            file.setLength(dataBytes + 44);
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public long getDuration() {
        if (sampleRate == 0 || channels == 0) return 0;
        // 88200 bytes at 44100 Hz mono give 1000 ms.
        return dataBytes * 1000 / (sampleRate * channels * 2);
    }

    public void write(byte[] data, int offset, int length) {
        if (file == null) {
            return;
        }
        try {
            file.write(data, offset, length);
            // The count grows only when the write succeeds.
            dataBytes += length;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        if (file == null) {
            return;
        }
        // The file keeps its old length until close trims it.
        dataBytes = 0;

        try {
            file.seek(44);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] buildHeader(long totalAudioLen, long totalDataLen, long sampleRate, int channel) {
        byte[] header = new byte[44];
        // 44100 Hz stereo gives 176400 bytes per second.
        long byteRate = channel * sampleRate * 2;
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Multi-byte fields are little-endian and keep only the low 32 bits.
        header[4] = (byte)(totalDataLen & 0xff);
        header[5] = (byte)((totalDataLen >> 8) & 0xff);
        header[6] = (byte)((totalDataLen >> 16) & 0xff);
        header[7] = (byte)((totalDataLen >> 24) & 0xff);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // fmt chunk size 16, then format tag 1 for PCM.
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte)channel;
        header[23] = 0;
        header[24] = (byte)(sampleRate & 0xff);
        header[25] = (byte)((sampleRate >> 8) & 0xff);
        header[26] = (byte)((sampleRate >> 16) & 0xff);
        header[27] = (byte)((sampleRate >> 24) & 0xff);
        header[28] = (byte)(byteRate & 0xff);
        header[29] = (byte)((byteRate >> 8) & 0xff);
        header[30] = (byte)((byteRate >> 16) & 0xff);
        header[31] = (byte)((byteRate >> 24) & 0xff);
        // Block align is the channel count times 2 bytes for 16-bit data.
        header[32] = (byte)(channel * 16 / 8);
        header[33] = 0;
        // 16 bits per sample, matching the 2 bytes per sample used everywhere.
        header[34] = (byte)16;
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte)(totalAudioLen & 0xff);
        header[41] = (byte)((totalAudioLen >> 8) & 0xff);
        header[42] = (byte)((totalAudioLen >> 16) & 0xff);
        header[43] = (byte)((totalAudioLen >> 24) & 0xff);

        return header;
    }
}
