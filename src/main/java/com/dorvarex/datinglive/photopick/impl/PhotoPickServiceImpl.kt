/*
 * Registered as the IPhotoPickService implementation, this class forwards every takePhoto argument
 * unchanged and in the same order to PictureTakerLauncher.startPictureTaker. Any rules on nulls,
 * counts or sizes therefore live in that launcher.
 */
package com.dorvarex.datinglive.photopick.impl

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dorvarex.datinglive.photopick.IPhotoPickService
import com.dorvarex.datinglive.photopick.utils.PictureTakerLauncher
import java.util.ArrayList
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = IPhotoPickService::class)
class PhotoPickServiceImpl : IPhotoPickService {

    override fun takePhoto(
        act: Activity?,
        fragment: Fragment?,
        requestCode: Int,
        method: Int,
        style: Int,
        selectedPhotos: ArrayList<String>,
        amount: Int,
        maxSize: Int,
        containVideo: Boolean) {
        // Both host arguments are passed through even when null.
        PictureTakerLauncher.startPictureTaker(
            act,
            fragment,
            requestCode,
            method,
            style,
            selectedPhotos,
            amount,
            maxSize,
            containVideo
        )
    }
}
