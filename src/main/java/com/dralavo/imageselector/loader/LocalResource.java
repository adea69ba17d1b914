/*
 * Serializable record of one picked image or video, holding its path, size, duration, mime type,
 * dimensions and the time it was added. equals and hashCode use the path alone. Natural ordering
 * puts the newest dateAdded first, so sorting places the latest items at the front.
 * createImageTypeLocalResource builds an image entry from a File.
 */
package com.dralavo.imageselector.loader;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLConnection;

/**
 * 图片实体类，支持外部直接new出来的该bean进行构造（判断支持则使用），如使用LocalResource.create方法
 */
public class LocalResource implements Serializable, Comparable<LocalResource> {

    public static final int TYPE_PIC = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * Source-retained marker that restricts annotated int values to TYPE_PIC or TYPE_VIDEO for
     * lint checks.
     */
    @IntDef({TYPE_PIC, TYPE_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * 专辑类型，值为{@link Type}其中之一
     * the value must be on of {@link Type}
     */
    public int type;

    public long dateAdded;

    /**
     * 文件的绝对路径
     */
    public String path;

    /**
     * 时长 ms
     */
    public long durationMs;

    /**
     * 长度 byte
     */
    public long fileLength;

    /**
     * mime类型
     */
    public String mimeType;

    public LocalResource() {

    }

    /**
     * Instantiates a new local resource.
     *
     * @param type       should be one of TYPE_PIC or TYPE_VIDEO
     * @param path       the path
     * @param fileLength the file length
     */
    public LocalResource(int type, String path, long fileLength, long dateAdded, long durationMs, String mimeType) {
        // This shorter constructor leaves width and height at 0.
        this(type, path, fileLength, dateAdded, durationMs, mimeType, 0, 0);
    }


    public LocalResource(int type, String path, long fileLength, long dateAdded, long durationMs, String mimeType, int width, int height) {
        this.type = type;
        this.path = path;
        this.fileLength = fileLength;
        this.dateAdded = dateAdded;
        this.durationMs = durationMs;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public int width;
    public int height;

    public static LocalResource createImageTypeLocalResource(@NonNull File file) {
        LocalResource e = new LocalResource();
        e.type = TYPE_PIC;
        e.path = file.getPath();
        // Size and mime type are read only from an existing file; a missing file keeps a length of
        // 0.
        if (file.exists()) {
            e.fileLength = file.length();
            e.mimeType = URLConnection.guessContentTypeFromName(file.getName());
        }
        // When the file name gives no recognizable type, or the file is absent, a generic image
        // mime type is used.
        if (e.mimeType == null) {
            e.mimeType = "image/*";
        }
        // dateAdded is set to the current wall-clock time in milliseconds.
        e.dateAdded = System.currentTimeMillis();
        return e;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocalResource)) return false;

        LocalResource entity = (LocalResource) o;

        // A resource with a null path equals only itself, even though every null path hashes to 0.
        return path != null && path.equals(entity.path);
    }


    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int compareTo(@NonNull LocalResource entity) {
        // The comparison is reversed, so a larger dateAdded sorts earlier; for example, an item at
        // 200 compared with one at 100 gives -1.
        return entity.dateAdded < dateAdded ? -1 : entity.dateAdded == dateAdded ? 0 : 1;
    }

}
