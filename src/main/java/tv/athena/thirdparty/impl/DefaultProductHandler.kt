/*
 * Fallback handler for products with no dedicated login. Every operation does nothing, and
 * onActivityResult always returns false, so it never claims an activity result.
 */
package tv.athena.thirdparty.impl

import android.content.Intent
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.ThirdPartyProduct

internal class DefaultProductHandler(override val product: ThirdPartyProduct) : ProductHandler(product) {


    override fun login(activity: AeFragmentActivity, listener: IThirdPartyListener) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        return false
    }

    override fun release() {

    }

    override fun logout() {

    }

}
