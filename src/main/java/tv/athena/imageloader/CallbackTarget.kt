/*
 * Adapts Glide's target callbacks to IImageCallBack. A ready resource is passed to
 * onLoadSucceeded. A failure runs the parent's failure handling, then calls onLoadFailed without
 * the error drawable.
 */
package tv.athena.imageloader

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import tv.athena.imageloader.api.IImageCallBack

class CallbackTarget<T> internal constructor(private val callBack: IImageCallBack<T>) : SimpleTarget<T>() {
    override fun onResourceReady(resource: T & Any, transition: Transition<in T>?) {
        callBack.onLoadSucceeded(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        callBack.onLoadFailed()
    }
}
