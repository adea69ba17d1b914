package com.dorvarex.datinglive.photopick;

import android.text.TextUtils;

import java.net.URLConnection;

/**
 * Checks on the paths the picker hands on.
 */
public class MediaFileUtils {

    /** True when there is at least one path and none is empty. */
    public static boolean isValidPaths(String[] paths) {
        // A null array and an empty array both count as invalid, as does a single empty entry.
        if (paths == null || paths.length == 0) {
            return false;
        }
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
        }
        return true;
    }

    /** True when the file's name names a video type (".mp4", ".3gp", ...). */
    public static boolean isVideo(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Only the file name's extension is looked at, never the content; an unknown extension
        // gives null, so the answer is false.
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null && type.startsWith("video/");
    }
}
