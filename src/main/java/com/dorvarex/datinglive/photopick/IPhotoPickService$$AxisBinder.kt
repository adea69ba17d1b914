/*
 * Gives the Axis lookup a new PhotoPickServiceImpl on each buildAxisPoint call for
 * IPhotoPickService.
 */
package com.dorvarex.datinglive.photopick

import com.dorvarex.datinglive.photopick.impl.PhotoPickServiceImpl
import tv.athena.core.axis.AxisProvider

class `IPhotoPickService$$AxisBinder` : AxisProvider<IPhotoPickService> {

    override fun buildAxisPoint(serviceClass: Class<IPhotoPickService>): IPhotoPickService {
        return PhotoPickServiceImpl()
    }
}
