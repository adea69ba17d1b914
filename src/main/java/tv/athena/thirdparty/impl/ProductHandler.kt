/*
 * Defines what ThirdPartyManager calls on each product's handler. initialize runs once per product
 * at setup, on an instance that is not kept. login or loginWithSdkApi starts a flow, and release
 * or logout ends it. initialize, loginWithSdkApi and takeANumber do nothing unless overridden.
 */
package tv.athena.thirdparty.impl

import android.content.Intent
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.IThridPartyTakeANumberListener
import tv.athena.thirdparty.api.ThirdPartyProduct

/**
 * Base for the login flow of one third-party product.
 */
internal abstract class ProductHandler(
        open val product: ThirdPartyProduct
) {

    open fun initialize() {}

    abstract fun login(activity: AeFragmentActivity, listener: IThirdPartyListener)

    open fun <T> loginWithSdkApi(activity: AeFragmentActivity, listener: IThirdPartyListener, sdkApi: T) {}

    open fun takeANumber(activity: AeFragmentActivity, listener: IThridPartyTakeANumberListener) {}

    /**
     * Return true only when this handler consumed the result, because the manager passes the value
     * straight back as its own answer.
     */
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean

    abstract fun release()

    abstract fun logout()

}
