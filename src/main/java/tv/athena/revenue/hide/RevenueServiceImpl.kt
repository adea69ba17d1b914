/*
 * Builds a gift service and a pay service of the revenue SDK for each app id. The two services of
 * one app id share a sender, whose requests go out over the channel that AxisCenter hands out.
 * Each reply is unpacked once and handed to both services of that app id. The first non-zero app
 * id set up is the one getMiddleRevenue wraps with a pay helper. Gift broadcasts and finished
 * combos reach the app as Sly messages, and broadcast subscriptions are forwarded to the channel.
 */
package tv.athena.revenue.hide

import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataReceiver
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataSender
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageResponse
import com.yy.mobile.framework.revenuesdk.baseapi.reporter.IReporter
import com.yy.mobile.framework.revenuesdk.gift.GiftServiceImpl
import com.yy.mobile.framework.revenuesdk.gift.IGiftEventCallback
import com.yy.mobile.framework.revenuesdk.gift.IGiftService
import com.yy.mobile.framework.revenuesdk.gift.bean.*
import com.yy.mobile.framework.revenuesdk.payapi.AppPayServiceImpl
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayService
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import com.yy.mobile.framework.revenuesdk.payapi.request.ChargeCurrencyReqParams
import android.app.Activity
import org.json.JSONObject
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.revenue.api.IMiddlePayService
import tv.athena.revenue.api.IMiddleRevenue
import tv.athena.revenue.api.IRevenue
import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.RevenueConfig
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.revenue.api.event.GiftComboFinishInfoEvent
import tv.athena.service.api.BroadcastGroup
import tv.athena.service.api.IDataCallback
import tv.athena.service.api.ISubscribeGroupTypeCallback
import tv.athena.service.api.ISvcService
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.hide.IService
import tv.athena.util.AppContext
import java.util.concurrent.ConcurrentHashMap

/** Creates the revenue SDK's gift and pay services of each app id; their requests go over the service channel. */
class RevenueServiceImpl : IRevenueService {
    /**
     * The server and function names are the target of every request send() makes, so initService
     * must run before the first request goes out.
     */
    private var serverName = ""
    private var functionName = ""
    private val filterServers = mutableListOf<String>()
    /**
     * Holds one Revenue per app id. A second initRevenue for the same id replaces the entry, but
     * requests already made by the old services still report to the old receivers.
     */
    private val revenues = ConcurrentHashMap<Int, Revenue>()
    /**
     * Holds the app id that getMiddleRevenue uses. It takes the first non-zero app id passed to
     * initRevenue, and 0 means none yet. For example, initRevenue(10, ...) then initRevenue(20,
     * ...) leaves 10.
     */
    private var mainAppId = 0

    private class Revenue(val gift: GiftServiceImpl, val pay: AppPayServiceImpl) : IRevenue {
        override fun getGiftService(): IGiftService = gift
        override fun getAppPayService(): IAppPayService = pay
    }

    /**
     * The channel names are set before the services exist, then the services are built. The config
     * carries no uid, so 0 is passed.
     */
    override fun initRevenue(config: RevenueConfig) {
        initService(config.serverName, config.functionName, config.hdid)
        initRevenue(config.appId, 0L, config.useChannel, config.currencyType, config.country, config.version, config.statisticReporter)
        config.filterServerName?.let { addFilterService(it) }
    }

    override fun initService(serverName: String, functionName: String, hdid: String) {
        this.serverName = serverName
        this.functionName = functionName
    }

    /**
     * The receivers list is filled after both services are built, because each service needs the
     * sender in its constructor. The sender reads the list only when a request is made, so both
     * services see every reply of this app id.
     */
    override fun initRevenue(appId: Int, uid: Long, usedChannel: Int, currencyType: Int, country: String, version: String, reporter: IReporter) {
        val receivers = mutableListOf<IRevenueDataReceiver>()
        val sender = IRevenueDataSender { id, seq, _, data -> send(id, seq, data, receivers) }
        val gift = GiftServiceImpl(appId, usedChannel, sender, AppContext.getContext())
        val pay = AppPayServiceImpl(appId, sender)
        receivers += gift
        receivers += pay
        gift.addGiftEventCallback(GiftEvents())
        revenues[appId] = Revenue(gift, pay)
        if (mainAppId == 0) mainAppId = appId
    }

    override fun addFilterService(serverName: String) {
        filterServers += serverName
    }

    override fun getRevenue(appId: Int): IRevenue? = revenues[appId]

    /**
     * A new object is built on each call, and the app id is read once here for the pay helper. The
     * result is null until initRevenue has run with a non-zero app id.
     */
    override fun getMiddleRevenue(): IMiddleRevenue? = revenues[mainAppId]?.let { revenue ->
        val appId = mainAppId
        object : IMiddleRevenue {
            override fun getGiftService(): IGiftService = revenue.gift
            override val middlePayService = object : IMiddlePayService {
                override fun payWithProducts(activity: Activity, payType: PayType, uid: Long, token: String, nickName: String, propsId: Int,
                                             productInfo: ProductInfo, recvUid: Long, recvNickName: String, sid: Long, callback: IPayCallback<String?>) {
                    // Maps the product and the buyer onto a currency-charge request. Sender and
                    // receiver details travel in expand as a JSON string, such as
                    // {"propsId":5,"nickName":"a","recvUid":7,"recvNickName":"b"}.
                    val params = ChargeCurrencyReqParams().also {
                        it.uid = uid; it.token = token; it.appId = appId; it.sid = sid; it.payType = payType
                        it.productId = productInfo.productId; it.srcAmount = productInfo.srcAmount; it.cid = productInfo.cid
                        it.expand = JSONObject().put("propsId", propsId).put("nickName", nickName)
                                .put("recvUid", recvUid).put("recvNickName", recvNickName).toString()
                    }
                    revenue.pay.payWithProductInfo(activity, params, productInfo, payType, 0, 0, 0, callback)
                }
            }
        }
    }

    override fun subscribeBroadcast(groupType: Long, groupId: Long) =
        broadcastGroup(groupType, groupId) { c, g, cb -> c.subscribeBroadcast(g, cb) }

    override fun unSubscribeBroadcast(groupType: Long, groupId: Long) =
        broadcastGroup(groupType, groupId) { c, g, cb -> c.unsubscribeBroadcast(g, cb) }

    /**
     * Wraps one group in a list for the channel. Nothing happens when AxisCenter gives no
     * IService, and the channel's result is dropped either way, so callers never learn of a
     * failure.
     */
    private fun broadcastGroup(groupType: Long, groupId: Long, call: (IService, ArrayList<BroadcastGroup>, ISubscribeGroupTypeCallback) -> Unit) {
        val channel = AxisCenter.getService(ISvcService::class.java) as? IService ?: return
        call(channel, arrayListOf(BroadcastGroup(groupType, groupId)), object : ISubscribeGroupTypeCallback {
            override fun onSuccess(context: String, resultCode: Int) {}
            override fun onFail(failResult: ServiceFailResult, ex: Exception?) {}
        })
    }

    /**
     * Every outcome reaches every receiver of the app id. A missing channel or an unreadable reply
     * gives error -1 with the request's seq, and a channel failure passes its own code and text
     * on.
     */
    private fun send(appId: Int, seq: String, data: ByteArray, receivers: List<IRevenueDataReceiver>) {
        val channel = AxisCenter.getService(ISvcService::class.java) as? IService
        if (channel == null) {
            receivers.forEach { it.onRequestError(appId, -1, seq, "no service channel") }
            return
        }
        // The seq goes in as both the context and the trace id, with the body tagged as json and
        // no extra headers.
        channel.send(seq, serverName, functionName, data, "json", seq, mutableMapOf(), object : IDataCallback {
            override fun onMessageSuccess(context: String, resultCode: Int, data: ByteArray) {
                val reply = try {
                    // The reply bytes are read in the request wire format, and its cmd and jsonMsg
                    // are rewrapped as a response for this app id.
                    PSCIMessageRequest.unmarshall(data)
                } catch (e: Exception) {
                    receivers.forEach { it.onRequestError(appId, -1, seq, "bad reply") }
                    return
                }
                receivers.forEach { it.onResponseData(appId, PSCIMessageResponse(reply.cmd, appId, reply.jsonMsg)) }
            }

            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                receivers.forEach { it.onRequestError(appId, errorCode.code, seq, errorCode.description) }
            }
        })
    }

    /** Hands the gift broadcasts on to the app's subscribers. */
    private class GiftEvents : IGiftEventCallback {
        /**
         * Only gift broadcasts and finished combos become Sly messages; the other four callbacks
         * drop their events.
         */
        override fun onGiftBroadcastInfo(appId: Int, usedChannel: Int, giftBroInfo: GiftBroInfo) =
            SlyFacade.post(GiftBroadcastEvent(appId, usedChannel, giftBroInfo))

        override fun onMultiGiftBroadcastInfo(appId: Int, usedChannel: Int, multiGiftInfo: MultiGiftInfo) {}

        override fun onGiftComboFinishInfo(appId: Int, usedChannel: Int, comboFinishInfo: GiftComboFinishInfo) =
            SlyFacade.post(GiftComboFinishInfoEvent(appId, usedChannel, comboFinishInfo))

        override fun onGiftBagAddUnicast(appId: Int, usedChannel: Int, message: GiftBagAddMessage) {}

        override fun onGiftBagAcquireUnicast(appId: Int, usedChannel: Int, message: GiftBagAcquireMessage) {}

        override fun onPackageWalletUpdate(appId: Int, usedChannel: Int, message: PackageWalletUpdateMessage) {}
    }
}
