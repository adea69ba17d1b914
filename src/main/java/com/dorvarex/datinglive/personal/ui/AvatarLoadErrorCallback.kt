/*
 * Callback taking a nullable Glide exception and logging it as an error under the PersonalFragment
 * tag; a null exception prints as "null".
 */
package com.dorvarex.datinglive.personal.ui

import com.bumptech.glide.load.engine.GlideException
import com.dorvarex.datinglive.framework.log.DatingLogger

object AvatarLoadErrorCallback : (GlideException?) -> Unit{
    override fun invoke(e: GlideException?) {
        DatingLogger.error("PersonalFragment", "loadAvatarError: e = $e")
    }
}
