package com.duowan.momentmodule

import android.content.Context
import com.dorvarex.datinglive.personal.IPersonalService
import com.duowan.momentmodule.api.IConfiguration
import com.im.api.relation.IBlackService
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

/**
 * The hooks the module uses when the host hands in none: a signed-in account counts as bound
 * (1), anyone else as not (0); profiles open the app's profile screen and blocking goes to the
 * app's black list.
 */
class MomentConfiguration(private val context: Context) : IConfiguration {
    /**
     * The callback runs at once, on the caller's thread, with no request made.
     */
    override fun getBindPhoneStatus(callback: (errorCode: Int) -> Unit) = callback(if (AuthModelHolder.isLogin()) 1 else 0)

    /**
     * Nothing is bound here: the callback only gets the current login-based status.
     */
    override fun checkAndBindPhone(context: Context, from: Int, callback: ((errorCode: Int) -> Unit)?) =
            getBindPhoneStatus { callback?.invoke(it) }

    override fun openProfile(uid: Long) {
        // With no profile or black-list service registered, these calls do nothing.
        AxisCenter.getService(IPersonalService::class.java)?.goProfileActivity(context, uid)
    }

    override fun black(uid: Long) {
        AxisCenter.getService(IBlackService::class.java)?.addBlack(uid, null)
    }
}
