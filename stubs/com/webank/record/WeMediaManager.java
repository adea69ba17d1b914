// A stand-in for the face SDK's recorder (vendor SDK, not served): while recording it appends
// each preview frame's raw bytes to the video file, encoding nothing.
package com.webank.record;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeMediaManager {
    private static final WeMediaManager INSTANCE = new WeMediaManager();
    private File file;
    private FileOutputStream out;
    public int frames;

    public static WeMediaManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        file = new File(context.getCacheDir(), "wbcf_" + System.currentTimeMillis() + ".h264");
        frames = 0;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            out = null;
        }
    }

    public String getH264Path() {
        return file == null ? null : file.getAbsolutePath();
    }

    public synchronized void onPreviewFrame(byte[] data, int width, int height) {
        if (out == null || data == null) {
            return;
        }
        try {
            out.write(data);
            frames++;
        } catch (IOException e) {
            stop(false);
        }
    }

    /** Stops recording; the file is kept only when save is true. */
    public synchronized void stop(boolean save) {
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
        if (!save) {
            file.delete();
        }
    }
}
