/*
 * Holds a priority-ordered queue of broadcast gifts that carry an svga entry and hands them out
 * one at a time to registered listeners. onGiftBroadcast filters and enqueues each event, then
 * calls playNextGift when canShowNext is set. The view layer clears that flag while an animation
 * loads or plays and sets it again when done, so dequeuing waits for the current gift. Every
 * caller that uses getInstance with the same activity shares the same queue, listeners and flag.
 */
package com.dorvarex.datinglive.revenue.svgagift.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import java.util.Collections
import java.util.LinkedList
import tv.athena.auth.api.AuthModelHolder
import tv.athena.revenue.api.event.GiftBroadcastEvent

class SvgaGiftViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "SVGAGiftViewModel"

        /**
         * Scoped to the activity, so the same instance is returned until the activity's ViewModel
         * store is cleared.
         */
        fun getInstance(mActivity: FragmentActivity): SvgaGiftViewModel {
            return ViewModelProviders.of(mActivity).get(SvgaGiftViewModel::class.java)
        }
    }

    private val listeners: MutableList<(SVGABean<Any>) -> Unit> = mutableListOf()

    private val giftQueue: MutableList<SVGABean<Any>> = Collections.synchronizedList(LinkedList())

    /**
     * True means no gift is loading or playing, so the queue head may be handed out.
     */
    private var canShowNext: Boolean = true

    private var sourceType: Int = 10002

    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    fun setCanShowNext(canShowNext: Boolean) {
        this.canShowNext = canShowNext
    }

    fun addListener(listener: (SVGABean<Any>) -> Unit) {
        listeners.add(listener)
    }

    private fun enqueueGift(bean: SVGABean<Any>) {
        giftQueue.add(bean)
        // The sort is stable, so equal priorities keep their arrival order. Example: [550 A, 50 B]
        // plus 550 C gives [550 A, 550 C, 50 B].
        giftQueue.sort()
        DatingLogger.info(TAG,
            "putBigGiftQueueEnd," +
                    "size:${giftQueue.size}," +
                    "currentInfo:${bean}," +
                    "list:" + giftQueue)
    }

    fun playNextGift() {
        DatingLogger.info(TAG, "popBigGiftQueue,size:${giftQueue.size},canShowNext:$canShowNext")
        if (giftQueue.size > 0 && canShowNext) {
            // The head is always the highest-priority entry because enqueueGift sorts after each
            // add.
            val bigGiftBean: SVGABean<Any> = giftQueue.removeAt(0)
            for (listener in listeners) {
                listener.invoke(bigGiftBean)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        DatingLogger.debug(TAG, "onCleared")
        // The flag is reset along with the queue so a reused state starts unblocked.
        giftQueue.clear()
        listeners.clear()
        canShowNext = true
    }

    fun onGiftBroadcast(event: GiftBroadcastEvent) {
        DatingLogger.debug(TAG, "giftBroadcastInfo event = $event")
        event.giftBroInfo?.let { giftBro ->
            val giftInfo: GiftInfo? = event.giftBroInfo?.giftInfo
            val svga = giftInfo?.desc?.optString("svga")
            DatingLogger.info(TAG, "giftBroadcastInfo svga:$svga")
            // Only gifts with a non-empty svga value are queued. Others are logged and dropped.
            if (!TextUtils.isEmpty(svga) && giftInfo != null) {
                event.giftBroInfo?.let { bean: GiftBroInfo ->
                    // Gifts sent by the current user get a higher priority
                    if (bean.senderuid == AuthModelHolder.getUid()) {
                        enqueueGift(SVGABean<Any>(550, giftBro))
                    } else {
                        enqueueGift(SVGABean<Any>(50, giftBro))
                    }
                }
                // Enqueued gifts that arrive while the flag is false wait until the view's
                // onFinished calls playNextGift.
                if (canShowNext) {
                    playNextGift()
                }
            }
        }
    }
}
