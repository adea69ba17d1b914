package tv.athena.imageloader.api

import tv.athena.core.axis.AxisProvider
import tv.athena.imageloader.ImageloaderService

/** Builds the image loader service for AxisCenter. */
class `IImageloaderService$$AxisBinder` : AxisProvider<IImageloaderService> {
    /**
     * Builds a new service on each call; clazz is not read.
     */
    override fun buildAxisPoint(clazz: Class<IImageloaderService>): IImageloaderService = ImageloaderService()
}
