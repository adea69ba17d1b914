/*
 * Static entry point for Java callers. dispatchActivityResult forwards to whatever IThirdParty was
 * last set, which ThirdPartyManager.init does, and returns false while none is set.
 */
package tv.athena.thirdparty.impl

import android.content.Intent
import tv.athena.thirdparty.api.IThirdParty

object ThirdPartyHolder {

    private var thirdParty: IThirdParty? = null

    fun setThirdParty(thirdParty: IThirdParty?) {
        this.thirdParty = thirdParty
    }

    @JvmStatic
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        return thirdParty?.onActivityResult(requestCode, resultCode, data) ?: false
    }

}
