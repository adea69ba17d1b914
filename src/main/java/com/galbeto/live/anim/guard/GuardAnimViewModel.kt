/*
 * Receives room group messages through a Sly subscription and keeps only guard pushes for the
 * current room. Each push is parsed into a ShouHuVO and queued as an SVGABean whose priority
 * depends on whether the current user is the sender, the receiver or neither. The queue is kept
 * sorted so the head is the highest priority. popBigGiftQueue hands the head to every registered
 * callback, but only while canShowNext is true. Each arrival pops at most one item, so any others
 * wait until popBigGiftQueue is called again.
 */
package com.galbeto.live.anim.guard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.galbeto.live.bean.ShouHuVO
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.google.gson.Gson
import com.yy.dating.pb.nano.Broadcast
import java.util.Collections
import java.util.LinkedList
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.message.GroupMessage2

class GuardAnimViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = GuardAnimViewModel::class.java.simpleName
    }

    init {
        // Registers this object so GroupMessage2 events reach onBroadCastEvent through the
        // generated binder; onCleared undoes this.
        SlyFacade.subscribe(this)
    }

    private val svgaList: MutableList<SVGABean<Any/*ShouHuVO*/>> = Collections.synchronizedList(LinkedList())
    private val callbacks = ArrayList<((bean: SVGABean<Any/*ShouHuVO*/>) -> Unit)>()
    /**
     * Gate for popping: while false, arrivals are queued but nothing is handed to callbacks.
     */
    private var canShowNext = true

    fun addCallback(callback: ((bean: SVGABean<Any/*ShouHuVO*/>) -> Unit)) {
        callbacks.add(callback)
    }

    fun setCanShowNext(canShowNext: Boolean) {
        this.canShowNext = canShowNext
    }

    private fun enqueueBigGift(currentInfo: SVGABean<Any/*ShouHuVO*/>) {
        svgaList.add(currentInfo)
        // The sort uses SVGABean.compareTo, highest first, and List.sort is stable, so equal
        // priorities keep arrival order. For example, adding 550 to [500, 50] gives [550, 500,
        // 50].
        svgaList.sort()
        DatingLogger.info(TAG, "putBigGiftQueueEnd,size:" + svgaList.size + ",currentInfo:" + currentInfo + ",list:" + svgaList)
    }

    fun popBigGiftQueue() {
        DatingLogger.info(TAG, "popBigGiftQueue,size:" + svgaList.size + ",canShowNext:" + canShowNext)
        // Removes only the head, and every callback receives that same bean.
        if (svgaList.size > 0 && canShowNext) {
            val bean = svgaList.removeAt(0)
            callbacks.forEach {
                it.invoke(bean)
            }
        }
    }

    private fun onGuardChanged(shouHuVO: ShouHuVO) {
        DatingLogger.debug(TAG, "onGuardChanged shouHuVO = $shouHuVO")
        // The sender check runs first, so a guard the user sends to themselves gets 550 rather
        // than 500.
        if (null != shouHuVO.sender && shouHuVO.sender.uid == AuthModelHolder.getUid()) {
            // 自己
            enqueueBigGift(SVGABean(550, shouHuVO))
        } else if (null != shouHuVO.recevier && shouHuVO.recevier.uid == AuthModelHolder.getUid()) {
            // 接收者是自己
            enqueueBigGift(SVGABean(500, shouHuVO))
        } else {
            // 其他
            enqueueBigGift(SVGABean(50, shouHuVO))
        }
        // With the gate open, the item just queued, or a higher-priority one, is popped at once.
        if (canShowNext) {
            popBigGiftQueue()
        }
    }

    @MessageBinding
    fun onBroadCastEvent(event: GroupMessage2) {
        val messageSid = event.groupId
        val topSid = AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid
        // Accepts only messages whose group matches the current room and whose function and server
        // names match.
        if (messageSid == topSid
            && event.funcName == "room_shouhu"
            && event.serverName == "svc_dating_cast") {
            try {
                val push = Broadcast.PushMessage.parseFrom(event.message)
                val shouHuVO = Gson().fromJson(push.data, ShouHuVO::class.java)
                DatingLogger.debug(TAG, "onServiceBroadcastEvent room_shouhu,${push.type},${push.subType}, mViewModel?.mCommonViewModel?.sid = ${AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid} data = $shouHuVO")
                if (shouHuVO != null) {
                    // Only type 11 with subType 7 reaches onGuardChanged; every other combination
                    // is parsed and then ignored.
                    when (push.type) {
                        11 -> {
                            when (push.subType) {
                                7 -> {
                                    onGuardChanged(shouHuVO)
                                }
                                else -> {
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            } catch (e: Exception) {
                // A message that fails to parse is printed and dropped, leaving the queue
                // unchanged.
                e.printStackTrace()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        SlyFacade.unsubscribe(this)
        // The queue itself is left as it is; only the listeners are dropped.
        callbacks.clear()
    }
}
