/*
 * Reads 16-bit PCM WAV files: open parses the RIFF header, walking chunks to take the format from
 * "fmt " and the start of "data", and returns the duration in milliseconds, or 0 on failure. read
 * then returns raw bytes from the current file pointer, and seek turns milliseconds into a
 * frame-aligned byte offset past the header. Both read and the duration depend on a successful
 * parse, which sets opened.
 */
package com.zalsaza.audio;

import com.zalsaza.toolbox.log.Logger2;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavFileReader extends AudioFileReader {
    private RandomAccessFile file;
    private int sampleRate;
    private int channels;
    private int bitsPerSample;
    private int blockAlign;

    private long dataLength;
    private long riffSize;
    private boolean opened;
    private long fileLength;
    private int dataOffset;

    @Override
    public long open(String path) {
        try {
            file = new RandomAccessFile(path, "r");
            fileLength = file.length();
            boolean ret = parseHeader();
            if (ret) {
                // Duration in ms: 176400 data bytes at 44100 Hz stereo give 176400*1000/176400 =
                // 1000.
                return dataLength * 1000 / (sampleRate * channels * 2);
            }
        } catch (Exception ex) {
            Logger2.error("WavFileReader", ex.toString());
        }

        return 0;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int getChannels() {
        return channels;
    }

    @Override
    public void close() {
        super.close();
        try
        {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int read(byte[] data, int amount) {
        // A failed or missing header parse returns -1, the same as a read error.
        if (!opened) {
            return -1;
        }
        try {
            return file.read(data, 0, amount);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public void seek(long pos) {
        try {
            super.seek(pos);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // align the byte position to a whole sample frame
        long seekPos = sampleRate * channels * 2 * pos / 1000 / blockAlign * blockAlign + dataOffset;
        // pos 10 at 44100 Hz mono with dataOffset 44 gives 882 bytes, already a multiple of
        // blockAlign 2, so seekPos is 926; a position beyond the file leaves the pointer
        // unchanged.
        if (seekPos > fileLength) {
            return;
        }
        try {
            if (file != null) {
                file.seek(seekPos);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static long readUInt32(byte[] src, int offset) {
        // Little-endian; the OR is done in int, so a value with the top bit set comes out
        // negative.
        return (src[offset] & 0x00FF) | ((src[offset + 1] & 0x00FF) << 8) | ((src[offset + 2] & 0x00FF) << 16) | ((src[offset + 3] & 0x00FF) << 24);
    }

    private void parseFmt(byte[] data, int offset, int size) {
        // A fmt chunk under 16 bytes is ignored, leaving fields at 0 so validation fails.
        if (offset < 0 || size < 16 || offset + size > data.length) {
            return;
        }
        channels = data[offset + 2];
        sampleRate = (int)readUInt32(data, offset + 4);
        bitsPerSample = data[offset + 14];
    }

    private boolean parseHeader() throws IOException {
        byte[] buf = new byte[8];
        opened = false;
        boolean dataFound = false;

        if (file.read(buf, 0, 4) != 4 || !(new String(buf, 0, 4).equals("RIFF")) || file.read(buf, 0, 4) != 4) return false;
        riffSize = readUInt32(buf, 0);

        if (file.read(buf, 0, 4) != 4 || !(new String(buf, 0, 4).equals("WAVE"))) {
            return false;
        }

        while (file.read(buf, 0, 4) == 4) {
            String chunkId = new String(buf, 0, 4);

            if (file.read(buf, 0, 4) != 4) {
                break;
            }
            long chunkSize = readUInt32(buf, 0);

            if (chunkId.equals("data")) {
                dataFound = true;
                dataLength = chunkSize;
                dataOffset = (int)file.getFilePointer();
                // Uses the rest of the file after the header, not the declared chunk size.
                dataLength = fileLength - dataOffset;
                break;
            }
            // Negative sizes from readUInt32 or sizes past the file end stop the walk.
            if (chunkSize < 0 || chunkSize > fileLength) {
                break;
            }
            if (chunkId.equals("fmt ")) {
                byte[] chunkData = new byte[(int)chunkSize];
                if (file.read(chunkData) != chunkData.length) {
                    break;
                }
                parseFmt(chunkData, 0, chunkData.length);
            } else {
                file.skipBytes((int)chunkSize);
            }
        }

        // The loop stops at the data chunk, so a fmt chunk after it is never read and this check
        // fails.
        if (!dataFound || channels <= 0 || bitsPerSample != 16 || sampleRate <= 0 || dataLength <= 0) return false;

        blockAlign = channels * bitsPerSample / 8;
        opened = true;
        return true;
    }
}
