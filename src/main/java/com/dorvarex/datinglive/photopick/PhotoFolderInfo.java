/*
 * A mutable record of one photo album: its display name, photo count, the first photo's id, path
 * and thumbnail, and the folder's bucket id. It is Parcelable, so it can travel in intents and
 * bundles; writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.dorvarex.datinglive.photopick;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p> 相册文件夹信息
 *
 */
public class PhotoFolderInfo implements Parcelable {

    public String folder;
    /**
     * This is the number of photos in the folder; the album list adds these up for its all-photos
     * entry.
     */
    public int count;
    /** 首张照片的ID */
    public int imageId;
    /** 首张照片的路径 */
    public String image;
    /** 首张照片的缩略图 */
    public String thumb;
    /** 文件夹的标识 */
    public String bucketId;

    public PhotoFolderInfo() {

    }

    /**
     * 序列化
     */
    public static final PhotoFolderInfo.Creator<PhotoFolderInfo> CREATOR = new PhotoFolderInfo.Creator<PhotoFolderInfo>() {
        public PhotoFolderInfo createFromParcel(Parcel source) {
            return new PhotoFolderInfo(source);
        }

        public PhotoFolderInfo[] newArray(int size) {
            return new PhotoFolderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folder);
        dest.writeInt(count);
        dest.writeInt(imageId);
        dest.writeString(image);
        dest.writeString(thumb);
        dest.writeString(bucketId);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so a new field must be added
     * to both in the same place.
     */
    private PhotoFolderInfo(Parcel source) {
        folder = source.readString();
        count = source.readInt();
        imageId = source.readInt();
        image = source.readString();
        thumb = source.readString();
        bucketId = source.readString();
    }
}
