package com.im.hide.ui

import android.app.Activity
import android.content.Intent
import com.dorvarex.datinglive.framework.bean.PhotoCode
import com.dorvarex.datinglive.photopick.IPhotoPickService
import tv.athena.core.axis.AxisCenter

/** The pictures and camera items of the chat screens' more menu: the picked photo's file is the one to send. */
internal object ChatPhotos {
    private const val REQUEST_CAMERA = 2010
    private const val REQUEST_ALBUM = 2011

    fun pick(activity: Activity, camera: Boolean) {
        AxisCenter.getService(IPhotoPickService::class.java)?.takePhoto(activity, null,
            if (camera) REQUEST_CAMERA else REQUEST_ALBUM, if (camera) 2 else 1,
            PhotoCode.Style.getPhotoPickStyle(), arrayListOf(), 1, 0, false)
    }

    /** The file picked for a result of [pick], or null for any other result. */
    fun picked(requestCode: Int, resultCode: Int, data: Intent?): String? {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK) return null
        return data?.getStringArrayExtra("portrait_clip_key")?.firstOrNull() ?: data?.getStringExtra("portrait_clip_key")
    }
}
