/*
 * Forwards a request to open a user's profile to the module configuration, and does nothing when
 * no configuration is set.
 */
package com.duowan.momentmodule.user

import android.content.Context
import com.duowan.momentmodule.MomentModule

object ProfileNavigator {

    fun openProfile(context: Context, userId: Long) {
        MomentModule.configuration?.openProfile(userId)
    }
}
