/*
 * Serializable group of resources under one folder name and path. The first stored item serves as
 * the cover and the list size as the item count. ALL_MEDIA_PATH marks the folder that stands for
 * all media, and equality requires both name and path to be set and equal.
 */
package com.dralavo.imageselector.loader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地媒体文件夹
 *
 */
public class LocalResourceFolder implements Serializable {
    /**
     * 如果path是这个值，说明是ALL 【所有图片】
     */
    public static final String ALL_MEDIA_PATH = "com.media.all";
    private String name;
    private String path;
    /**
     * Public and mutable; getResourceList returns this same list, so callers' edits change the
     * folder.
     */
    public ArrayList<LocalResource> resourceList = new ArrayList<>();

    public LocalResourceFolder() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ArrayList<LocalResource> getResourceList() {
        return resourceList;
    }

    public void addResourceList(List<LocalResource> records) {
        // Null or empty input is ignored, and duplicates are not filtered out.
        if (records == null || records.size() == 0) {
            return;
        }
        resourceList.addAll(records);
    }

    public String getCoverPath() {
        if (resourceList != null && resourceList.size() > 0) {
            // The cover is whichever item was added first, so it depends on the order in which
            // records were supplied.
            return resourceList.get(0).path;
        }
        return null;
    }

    public int getImageNum() {
        return resourceList.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocalResourceFolder)) return false;

        LocalResourceFolder imageFolder = (LocalResourceFolder) o;

        // both name and path must be non-null and equal
        if (name == null || !name.equals(imageFolder.name))
            return false;
        // A folder with a null name or path equals only itself, while hashCode counts null parts
        // as 0.
        return path != null && path.equals(imageFolder.path);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }
}
