/*
 * Writes the raw durations of every CameraTimingStats bucket, in bucket order, into the one file
 * at path, which FileHelper prepares first. The stats and path fields must be assigned before run,
 * and I/O errors are printed rather than thrown.
 */
package com.zalsaza.toolbox.timing;

import com.zalsaza.toolbox.file.FileHelper;
import com.zalsaza.toolbox.log.Logger2;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class DumpRunnable implements Runnable {

    CameraTimingStats stats;
    String path;

    @Override
    public void run() {
        Logger2.infoFor(this, "[camera] dumpToFile begin");
        FileHelper.prepareFile(path);
        try {
            FileOutputStream fos = new FileOutputStream(path);
            for (int i = 0; i < stats.buckets.length; i++) {
                stats.buckets[i].dumpTo(fos);
            }
            fos.close();
            Logger2.infoFor(this, "[camera] dumpToFile end");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
