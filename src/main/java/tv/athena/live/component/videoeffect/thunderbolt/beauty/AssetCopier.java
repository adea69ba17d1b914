/*
 * Recursively copies an asset file or folder from the app's AssetManager to a directory on disk.
 * copyAssets lists assetsDir. A non-empty listing is treated as a folder: each entry is copied,
 * recursing into subfolders with matching target subdirectories. An empty listing is treated as a
 * single file. writeStreamToFile does the byte copy and skips any target that already exists, so
 * running again copies only missing files.
 */
package tv.athena.live.component.videoeffect.thunderbolt.beauty;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {
    private final static String SEPARATOR = File.separator;

    public static void copyAssets(Context context, String assetsDir, String targetDir) throws Exception {
        // An empty source or target path makes the call a no-op.
        if (TextUtils.isEmpty(targetDir) || TextUtils.isEmpty(assetsDir)) {
            return;
        }

        AssetManager assetManager = context.getAssets();

        File ftDest = new File(targetDir);
        if (!ftDest.exists()) {
            ftDest.mkdirs();
        }

        String fileNames[] = assetManager.list(assetsDir);

        // AssetManager.list returns an empty array for a plain file, which is how files are told
        // apart from folders here.
        if (fileNames.length > 0) {
            // This is a folder
            for (String fileName : fileNames) {
                String assets = "";
                if (!TextUtils.isEmpty(assetsDir)) {
                    assets = assetsDir + SEPARATOR + fileName;
                }

                // Each entry is listed again to decide between recursing into it and copying it as
                // a file.
                String[] fileNames2 = assetManager.list(assets);
                if (!TextUtils.isEmpty(assets) && fileNames2.length > 0) {
                    // This is a folder
                    copyAssets(context, assets, targetDir + SEPARATOR + fileName);
                } else {
                    // This is a file
                    String fileName2 = assets;
                    InputStream in = assetManager.open(fileName2);
                    writeStreamToFile(targetDir + SEPARATOR + fileName, in);
                }
            }
        } else {
            // This is a file
            String fileName2;
            InputStream in = assetManager.open(assetsDir);
            if (assetsDir.contains(SEPARATOR)) {
                fileName2 = assetsDir.substring(assetsDir.lastIndexOf(SEPARATOR));
            } else {
                fileName2 = assetsDir;
            }
            writeStreamToFile(targetDir + SEPARATOR + fileName2, in);
        }
    }

    public static void writeStreamToFile(String outFile, InputStream in) throws Exception {
        File outputFile = new File(outFile);
        if (!outputFile.exists()) {
            FileOutputStream out = new FileOutputStream(outputFile);
            // Buffer sized from available() but at least 1 byte, so a stream reporting 0 still
            // makes progress. The loop reads until -1 whatever the estimate was.
            byte[] buffer = new byte[Math.max(in.available(), 1)];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            out.close();
            in.close();
        }
    }

}
