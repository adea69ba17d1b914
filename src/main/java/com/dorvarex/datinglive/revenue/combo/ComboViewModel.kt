/*
 * Turns the current user's own gift broadcasts into a one-tap repeat. A qualifying broadcast is
 * copied into a send request, kept as the pending gift and signalled through giftVisible. sendGift
 * later submits that request through the middle revenue gift service. Broadcasts arrive only
 * between register and unregister, and giftVisible and componentContext must be assigned before
 * the first one.
 */
package com.dorvarex.datinglive.revenue.combo

import androidx.lifecycle.MutableLiveData
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParam
import org.json.JSONException
import org.json.JSONObject
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.klog.api.KLog
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.revenue.api.IRevenueService
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.util.FP

class ComboViewModel : IComponentViewModel {

    companion object {}

    lateinit var giftVisible : MutableLiveData<Boolean>

    lateinit var componentContext: RoomApiManager
    /**
     * Replaced by each qualifying broadcast and never cleared here, so repeated sendGift calls
     * resend the same request.
     */
    private var pendingGift : SendGiftParam? = null

    fun register(){
        SlyFacade.subscribe(this)
    }

    @MessageBinding
    fun giftBroadcastInfo(event : GiftBroadcastEvent){
        val giftBroadcastInfo = event.giftBroInfo
        // Only broadcasts whose sender matches the uid from AuthModelHolder qualify, and a zero
        // sender uid is rejected even when it matches.
        if(giftBroadcastInfo == null || giftBroadcastInfo.senderuid != AuthModelHolder.getUid() || giftBroadcastInfo.senderuid == 0L ){
            return
        }

        // 带 svga 动效的礼物不发起连击
        val svga = giftBroadcastInfo.giftInfo?.desc?.optString("svga")
        if(!FP.empty(svga)){
            return
        }

        // Auto-buy comes from the broadcast's expend, while the expand field copies
        // event.info.expend. For example, msgSource 0, a missing key or non-JSON text gives
        // auto-buy true, and msgSource 2 gives false.
        val sendGiftParam = SendGiftParam.SendGiftParamBuilder.aSendGiftParam()
            .setAppId(32)
            .setPropsId(giftBroadcastInfo.propsId)
            .setCount(giftBroadcastInfo.count)
            .setSenderuid(giftBroadcastInfo.senderuid)
            .setSendernickname(giftBroadcastInfo.sendernickname)
            .setRecveruid(giftBroadcastInfo.recveruid)
            .setRecvernickname(giftBroadcastInfo.recvernickname)
            .setRealRecveruid(giftBroadcastInfo.realRecveruid)
            .setRealRecvernickname(giftBroadcastInfo.realRecvernickname)
            .setSid(componentContext.commonViewModel.sid)
            .setExpand(event.info.expend)
            .setIsAutoBuy(getMsgSource(giftBroadcastInfo.expend) == 0)
            .setChannelId(giftBroadcastInfo.usedChannel)
            .setRetry(arrayListOf())
            .build()

        KLog.d("ComboViewModel", "giftBroadcastInfo,type:${giftBroadcastInfo.giftInfo.type},giftParam:$sendGiftParam")
        pendingGift = sendGiftParam
        // LiveData.setValue must run on the main thread, so this handler has to be delivered
        // there.
        giftVisible.setValue(true)
    }

    fun sendGift(){
        // Does nothing before any qualifying broadcast, and any missing service in the chain
        // silently skips the send; results are only logged.
        pendingGift?.let {
            val revenueService = AxisCenter.getService(IRevenueService::class.java)
            val middleRevenue = revenueService?.getMiddleRevenue()
            middleRevenue?.getGiftService()?.sendGiftToUser(it, object : IGiftRequestCallback<SendGiftResult> {
                override fun onSuccess(result: SendGiftResult?) {
                    KLog.d("ComboViewModel", "combo success,result:$result")
                }

                override fun onFail(errorCode: Int, failReason: String?) {
                    KLog.d("ComboViewModel", "combo fail,code:${errorCode},failReason:${failReason}")
                }

            })
        }
    }

    private fun getMsgSource(expand: String): Int {
        KLog.d("ComboViewModel", "getMsgSource,expand:$expand")
        // Returns 0, as for a missing msgSource, if expand is not a JSON object.
        return try { JSONObject(expand).optInt("msgSource") } catch (e: JSONException) { 0 }
    }

    fun unregister(){
        SlyFacade.unsubscribe(this)
    }
}
