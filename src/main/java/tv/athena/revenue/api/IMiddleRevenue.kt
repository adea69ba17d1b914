package tv.athena.revenue.api

import android.app.Activity
import com.yy.mobile.framework.revenuesdk.gift.IGiftService
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo

/** The services of the app's main revenue app id, with a pay service that buys a product as a gift package. */
interface IMiddleRevenue {
    fun getGiftService(): IGiftService

    /**
     * Each getMiddleRevenue call builds a new wrapper over the same pay service.
     */
    val middlePayService: IMiddlePayService
}

/**
 * One order per call. The receiver and props id travel in the order's expand JSON, not as separate
 * fields.
 */
interface IMiddlePayService {
    /** Orders [productInfo] for [uid], carrying the package's props id and receiver, and pays it through [payType]. */
    fun payWithProducts(activity: Activity, payType: PayType, uid: Long, token: String, nickName: String, propsId: Int,
                        productInfo: ProductInfo, recvUid: Long, recvNickName: String, sid: Long, callback: IPayCallback<String?>)
}
