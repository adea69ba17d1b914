/*
 * Function object that accepts a nullable bitmap and ignores it.
 */
package com.dorvarex.datinglive.personal.ui

import android.graphics.Bitmap

object AvatarLoadSuccessCallback : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
    }
}
