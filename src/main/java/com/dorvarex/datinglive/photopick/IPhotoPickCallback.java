/*
 * Receives, as lists, the photos and the album folders read from device storage.
 */
package com.dorvarex.datinglive.photopick;

import java.util.List;

/**
 * 选择图片  读内存卡里的图片操作
 */
public interface IPhotoPickCallback {

    void onPhotoInfos(List<PhotoInfo> photos);


    void onAlbumInfos(List<PhotoFolderInfo> albums);
}
