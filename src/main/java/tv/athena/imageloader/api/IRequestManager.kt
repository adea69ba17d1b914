package tv.athena.imageloader.api

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import java.io.File

/** Starts a request whose result is a bitmap, a drawable or a file. */
interface IRequestManager {
    /**
     * The chosen type fixes T for the builder and for any IImageCallBack.
     */
    fun asBitmap(): IRequestBuilder<Bitmap>
    fun asDrawable(): IRequestBuilder<Drawable>
    fun asFile(): IRequestBuilder<File>
}
