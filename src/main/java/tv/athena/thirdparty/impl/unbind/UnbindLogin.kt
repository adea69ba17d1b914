package tv.athena.thirdparty.impl.unbind

import tv.athena.klog.api.KLog
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.impl.ThirdPartyManager

/**
 * Unbinding a platform account is the platform's own server call, which can't be had (a sign-in
 * service): this stand-in logs the request and signs the product out on this device.
 */
internal class UnbindLogin(private val product: ThirdPartyProduct, private val appId: String, private val deviceId: String,
                           private val otpTicket: String, private val region: String, private val clientSys: String) {
    /**
     * Signs the product out on this device; no server is told of the unbind.
     */
    fun unBindProduct(activity: AeFragmentActivity) {
        // The device id and ticket are kept out of this log line.
        KLog.i("UnbindLogin", "unbind $product app $appId region $region sys $clientSys from $activity")
        ThirdPartyManager.logout(product)
    }
}
