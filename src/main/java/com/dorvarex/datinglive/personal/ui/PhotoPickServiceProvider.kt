package com.dorvarex.datinglive.personal.ui

import com.dorvarex.datinglive.photopick.IPhotoPickService
import tv.athena.core.axis.AxisCenter

/**
 * Looks up the photo pick service on each call; may return null.
 */
object PhotoPickServiceProvider : () -> IPhotoPickService? {
    override fun invoke(): IPhotoPickService? = AxisCenter.getService(IPhotoPickService::class.java)
}
