package com.yy.mediaframework.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

/**
 * File helpers of the media framework.
 */
public class FileUtil {
    /**
     * Reads an effect folder's config, one "key=file" or "key:file" a line, and gives each key the
     * file's full path in that folder. A missing or unreadable config gives an empty map.
     */
    public static HashMap<String, String> checkEffectConfig(String dir, String confPath) {
        HashMap<String, String> map = new HashMap<>();
        File conf = new File(confPath);
        if (!conf.isFile()) {
            YMFLog.warn("FileUtil", "effect config not found: " + confPath);
            return map;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(conf))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // '=' wins when present, so "a:b=c" splits at '='; no separator gives -1.
                int split = line.indexOf('=') >= 0 ? line.indexOf('=') : line.indexOf(':');
                // An empty key (split 0) or no separator (-1) skips the line.
                if (split > 0) {
                    String value = line.substring(split + 1).trim();
                    // Relative values join the folder: dir "/fx" and "a.png" give "/fx/a.png"; a
                    // repeated key keeps the last value.
                    map.put(line.substring(0, split).trim(), value.startsWith("/") ? value : dir + "/" + value);
                }
            }
        } catch (Exception e) {
            YMFLog.error("FileUtil", "read effect config failed: " + YMFLog.stackTraceOf(e));
        }
        return map;
    }
}
