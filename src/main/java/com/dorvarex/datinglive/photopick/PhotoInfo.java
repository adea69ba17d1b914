/*
 * Describes one gallery image entry: a thumbnail path, a full image path and a selection flag.
 * Entries can be passed in a Parcel or copied field by field.
 */
package com.dorvarex.datinglive.photopick;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的图片
 */
public class PhotoInfo implements Parcelable {
    public String thumb;
    public boolean selected;
    public String image;

    public PhotoInfo() {

    }

    public PhotoInfo(PhotoInfo photoInfo) {

        thumb = photoInfo.thumb;
        selected = photoInfo.selected;
        image = photoInfo.image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order thumb, selected, image must match the private Parcel constructor, which
        // reads the fields in the same order; selected is stored as 1 or 0.
        dest.writeString(thumb);

        dest.writeInt(selected ? 1 : 0);
        dest.writeString(image);
    }

    public static final Parcelable.Creator<PhotoInfo> CREATOR = new Parcelable.Creator<PhotoInfo>() {

        @Override
        public PhotoInfo createFromParcel(Parcel source) {

            return new PhotoInfo(source);
        }

        @Override
        public PhotoInfo[] newArray(int size) {

            return new PhotoInfo[size];
        }
    };

    private PhotoInfo(Parcel in) {

        thumb = in.readString();

        selected = in.readInt() == 1 ? true : false;
        image = in.readString();
    }
}
