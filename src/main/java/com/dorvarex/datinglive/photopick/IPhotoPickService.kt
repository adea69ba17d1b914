/*
 * Declares the single photo-taking entry point, hosted by either an Activity or a Fragment, along
 * with a request code and picking options.
 */
package com.dorvarex.datinglive.photopick

import android.app.Activity
import androidx.fragment.app.Fragment
import java.util.ArrayList

interface IPhotoPickService {

    fun takePhoto(
        act: Activity?,
        fragment: Fragment?,
        requestCode: Int,
        method: Int,
        style: Int,
        selectedPhotos: ArrayList<String>,
        amount: Int,
        maxSize: Int,
        containVideo: Boolean)

}
