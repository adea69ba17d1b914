/*
 * Routes gift broadcasts to stream-light playback. A gift of type 1, or one carrying an svga
 * description entry, is posted unchanged through giftEvents. Any other gift is given an effect
 * level from its price times count. If a busy slot already shows the same gift, it becomes a combo
 * update for that slot; otherwise it is queued. traverseStreamLight pairs the first idle slot with
 * the next queued item and posts a NormalStreamLightEvent, and onAnimationEnd frees a slot and
 * pulls the next item. Until initStreamLightItems runs, gifts still queue but none can start.
 */
package com.dorvarex.datinglive.revenue.streamlight.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.streamlight.model.ComboStreamLightEvent
import com.dorvarex.datinglive.revenue.streamlight.model.NormalStreamLightEvent
import com.dorvarex.datinglive.revenue.streamlight.model.QueueItem
import com.dorvarex.datinglive.revenue.streamlight.model.StreamLightItem
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo.Effect
import tv.athena.auth.api.AuthModelHolder
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.util.FP

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedList

private const val TAG = "StreamLightViewModel"

class StreamLightViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * ViewModelProviders keys the instance to the activity, so repeated calls from fragments
         * of one activity return the same object.
         */
        fun getInstance(activity: FragmentActivity): StreamLightViewModel = ViewModelProviders.of(activity).get(StreamLightViewModel::class.java)
    }

    /**
     * Playback slots; a slot's pos is the position later reported to onAnimationEnd and
     * cancelStreamLight.
     */
    private var streamLightItems: MutableList<StreamLightItem>? = null

    /**
     * Display time per effect level, gathered from every dispatched gift; a later gift overwrites
     * an earlier value for the same level, and a missing level falls back to 1000 ms.
     */
    private val displayTimes = mutableMapOf<Int, Long>()

    private val effectUrls = mutableMapOf<Int, String>()

    /**
     * Each queue pairs a key map, used to spot repeats, with a list that holds the play order; a
     * key in the map has one entry in its list. 200 is only the initial capacity.
     */
    private val normalQueueMap: MutableMap<String, QueueItem> = LinkedHashMap(200)
    private val normalQueue: MutableList<QueueItem> = LinkedList()

    private val comboQueueMap: MutableMap<String, QueueItem> = LinkedHashMap(200)
    private val comboQueue: MutableList<QueueItem> = LinkedList()

    val giftEvents = MutableLiveData<GiftBroadcastEvent>()
    val normalEvents = MutableLiveData<NormalStreamLightEvent>()
    val comboEvents = MutableLiveData<ComboStreamLightEvent>()

    /**
     * Both slots start with pos 1; findIdleItem later renumbers a slot to its index plus one when
     * it takes it, so until then position 1 matches the first slot.
     */
    fun initStreamLightItems() {
        streamLightItems = ArrayList()
        for (i in 0 until 2) {
            val item = StreamLightItem()
            item.pos = 1
            streamLightItems?.add(item)
        }
    }

    /**
     * Releases every slot and drops all queued items when the owning activity's view model store
     * is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        DatingLogger.debug(TAG, "onCleared")
        if (streamLightItems != null) {
            streamLightItems!!.forEachIndexed() { i, it ->
                DatingLogger.info(TAG, "$i streamLightItem onDisponse")
                it.release()
            }
        }
        if (normalQueueMap.size > 0) {
            normalQueueMap.clear()
            normalQueue.clear()
        }
        if (comboQueueMap.size > 0) {
            comboQueueMap.clear()
            comboQueue.clear()
        }
    }

    fun onGiftBroadcast(event: GiftBroadcastEvent) {
        DatingLogger.debug(TAG, "giftBroadcastInfo event = $event")
        val giftBroInfo = event.getmBroInfo()
        val giftInfo = giftBroInfo?.giftInfo
        var svgaUrl: String? = null
        if (giftInfo != null) {
            svgaUrl = giftInfo.desc?.optString("svga")
        }
        // Such gifts skip level matching, slots and queues entirely.
        if ((giftInfo != null && giftInfo.type == 1) || !FP.empty(svgaUrl)) {
            giftEvents.setValue(event)
        }else{
            //普通礼物处理
            dispatchGift(event)
        }
    }

    /**
     * Only called from onGiftBroadcast for gifts that are neither type 1 nor carry an svga entry.
     */
    private fun dispatchGift(event: GiftBroadcastEvent?) {
        event ?: return
        val giftBroInfo = event.getmBroInfo()
        val giftInfo = giftBroInfo.giftInfo

        giftInfo ?: return

        // Gifts whose sender equals AuthModelHolder.getUid() go to the normal queue, all others to
        // the combo queue, and the normal queue is always drained first.
        val isNormal = AuthModelHolder.getUid() == giftBroInfo.senderuid

        // The price is the first pricing entry's currencyAmount, or 0 with no pricing, which makes
        // matchEffectLevel return level 1.
        val giftAmount = if (giftInfo.pricingList != null && giftInfo.pricingList.size > 0) {
            giftInfo.pricingList[0].currencyAmount
        } else 0
        val sendAmount = giftAmount * giftBroInfo.count
        val level1Effect = giftBroInfo.giftInfo.effectList

        // Example: price 10 and count 5 give sendAmount 50, matched against the gift's effect
        // thresholds.
        val level = matchEffectLevel(level1Effect, sendAmount)
        recordDisplayTimes(giftBroInfo.giftInfo.effectList)
        recordEffectUrls(giftBroInfo.giftInfo.effectList)
        val queueItem1 = newQueueItem(level, giftBroInfo)
        //找出发送者、接收者、数量、礼物和等级都相同且正在播放的项
        val runnings1: StreamLightItem? = findRunningItem(giftBroInfo.senderuid, giftBroInfo.recveruid, giftBroInfo.count, giftBroInfo.propsId, level)
        DatingLogger.info(TAG, "runnings1:$runnings1")
        // A busy slot with the same sender, receiver, count, gift and level gets a combo update
        // instead of a queue entry; its level is recomputed from sendAmount times comboHits, e.g.
        // 50 × 3 = 150.
        if (runnings1 != null) {
            DatingLogger.debug(TAG, "streamlight is level 1 , to updatelowPriorityTimes")
            val comboTimes = sendAmount * giftBroInfo.giftComboInfo.comboHits
            val level2 = matchEffectLevel(giftBroInfo.giftInfo.effectList, comboTimes)
            startComboStreamLight(runnings1.pos, level2, displayTimes[level2] ?: 1000L, effectUrls[level2]
                            ?: "", giftBroInfo)
        }else if(enqueue(isNormal, queueItem1)){
            DatingLogger.debug(TAG, "streamlight has joinQueue,to traveralStreamLight")
            traverseStreamLight()
        }
    }

    /**
     * 更新指定位置流光的动画状态，状态为 true 时继续处理队列
     */
    fun onAnimationEnd(position: Int, state: Boolean) {
        DatingLogger.debug(TAG, " animatioin pos:$position,state:$state is end")
        // Only the first slot with this pos is handled, because return exits the whole method from
        // the inline lambda; if no slot matches, nothing changes.
        streamLightItems?.forEachIndexed { index, it ->
            if (it.pos == position) {
                it.markIdleIf(state)
                if(state){
                    traverseStreamLight()
                }
                return
            }
        }
    }

    /**
     * Releases the first slot with this pos but does not start the next queued item; that happens
     * on a later gift or animation end.
     */
    fun cancelStreamLight(position :Int){
        DatingLogger.debug(TAG, " animatioin pos:$position")
        streamLightItems?.forEachIndexed { index, it ->
            if (it.pos == position) {
                it.release()
                return
            }
        }
    }

    /**
     * 取出空闲的流光槽位和队列中的下一项，开始播放普通流光
     */
    @Synchronized
    fun traverseStreamLight() {
        // The slot is found before polling, so no item leaves a queue while both slots are busy.
        val idleStreamlightGroove = findIdleItem() ?: return

        val item = pollNextQueueItem() ?: return

        // The slot is marked busy before the event is posted, so a reentrant call cannot pick it
        // again.
        idleStreamlightGroove.idle = false

        val giftAmount = if (item.giftBroInfo.giftInfo.pricingList != null && item.giftBroInfo.giftInfo.pricingList.size > 0) {
            item.giftBroInfo.giftInfo.pricingList[0].currencyAmount
        } else 0
        val sendAmount = giftAmount * item.giftBroInfo.count
        val comboTimes = sendAmount * item.giftBroInfo.giftComboInfo.comboHits
        // level1, from a single send, is stored on the slot and used by findRunningItem for combo
        // matching; level2, including combo hits, picks the display time and effect URL.
        val level1 = matchEffectLevel(item.giftBroInfo.giftInfo.effectList, sendAmount)
        val level2= matchEffectLevel(item.giftBroInfo.giftInfo.effectList, comboTimes)

        idleStreamlightGroove.level = level1
        idleStreamlightGroove.animationTimes = item.animationTimes
        idleStreamlightGroove.uid = item.giftBroInfo.senderuid
        idleStreamlightGroove.receiveUid = item.giftBroInfo.recveruid
        idleStreamlightGroove.slKey = item.getKey()
        idleStreamlightGroove.delayTime = displayTimes[level2] ?: 1000L
        idleStreamlightGroove.effectUrl = effectUrls[level2] ?: ""
        idleStreamlightGroove.info = item.giftBroInfo

        startNormal(idleStreamlightGroove)

        DatingLogger.debug(TAG, "traveralStreamLight,item:$idleStreamlightGroove")
    }

    /**
     * normalEvents.setValue asserts the main thread, so traverseStreamLight and its callers must
     * run there.
     */
    private fun startNormal(item: StreamLightItem) {
        DatingLogger.info(TAG, "streamlight is start,item:$item")
        val entry = NormalStreamLightEvent(item.pos, item.level, item.delayTime, item.animationTimes, item.info, item.effectUrl)
        DatingLogger.info(TAG, "StreamLightEvent.NORMAL,entry:$entry")
        normalEvents.setValue(entry)
    }

    private fun startComboStreamLight(position: Int, level: Int, displayTime: Long, effectUrl: String, it: GiftBroInfo?
    ) {
        // comboHits is forced non-null with !!, so a GiftBroInfo without combo info throws here.
        val entry = ComboStreamLightEvent(position, it?.giftComboInfo?.comboHits!!, level, displayTime, effectUrl)
        DatingLogger.info(TAG, "streamlight is combo,item:$entry")
        comboEvents.setValue(entry)
    }

    private fun recordDisplayTimes(list: MutableList<Effect>) {
        list.forEach {
            displayTimes[it.level] = it.displayTime
        }
    }

    private fun recordEffectUrls(list: MutableList<Effect>) {
        list.forEach {
            effectUrls[it.level] = it.effectUrls
        }
    }

    /**
     * Returns the level of the effect whose band holds sendAmount, each band running from its
     * value up to the next value minus one; the list must be ascending by value. Amounts of 0 or
     * less, below the first value, or an empty or null list give 1.
     */
    private fun matchEffectLevel(levelList: List<Effect>?, sendAmount: Long): Int {
        var sendTag = 1
        if (levelList != null) {
            if (sendAmount > 0) {
                // i runs from 0 up to size. Example: values 1, 100, 500 with levels 1, 2, 3: 50
                // gives 1 and 300 gives 2 from the band test. 800 misses every band, so the tail
                // branch sets level 2 at i = 2 and then level 3 at i = 3.
                for (remaining in levelList.size downTo 0) {
                    val i = levelList.size - remaining
                    if (i + 1 < levelList.size) {
                        if (levelList[i]?.value!!.toLong() <= sendAmount && levelList[i + 1]?.value!!.toLong() - 1 >= sendAmount) {
                            sendTag = levelList[i]?.level!!
                            break
                        }
                    } else if (i - 1 >= 0 && levelList[i - 1]?.value!!.toLong() <= sendAmount) {
                        sendTag = levelList[i - 1]?.level!!
                    }
                }
            }
        }
        return sendTag
    }

    private fun newQueueItem(level: Int, giftBroInfo: GiftBroInfo): QueueItem {
        return QueueItem(level, giftBroInfo)
    }

    /**
     * Takes the first idle slot in list order and renumbers its pos to index plus one, so the
     * slots report positions 1 and 2.
     */
    private fun findIdleItem(): StreamLightItem? {
        streamLightItems?.forEachIndexed { i, it ->
            if (it.idle) {
                DatingLogger.info(TAG, "$i idleStreamlightGroove")
                it.pos = i+1
                return it
            }
        }
        return null
    }

    /**
     * Busy slots only; a slot whose info is null never matches, because comparing count with null
     * is false.
     */
    private fun findRunningItem(senderuid: Long, recveruid: Long, count: Int, propsID: Int, level: Int): StreamLightItem? {
        streamLightItems?.forEachIndexed { index, it ->
            if (!it.idle
                    && senderuid == it.uid
                    && recveruid == it.receiveUid
                    && level == it.level
                    && count == it.info?.count
                    && propsID == it.info?.propsId) {
                return it
            }
        }
        return null
    }

    private fun enqueue(isNormal: Boolean, queueItem: QueueItem?): Boolean {
        queueItem ?: return false
        enqueueItem(isNormal, queueItem)
        return true
    }

    /**
     * Picks the combo queue unless normal is true.
     */
    private fun enqueueItem(normal: Boolean, item: QueueItem) {
        val key = item.getKey()
        var streamLightQueueMap: MutableMap<String, QueueItem> = comboQueueMap
        var streamLightQueue: MutableList<QueueItem> = comboQueue
        if (normal) {
            streamLightQueueMap = normalQueueMap
            streamLightQueue = normalQueue
        }

        // A new key is appended and the queue is sorted; a repeated key replaces the queued
        // item in place, keeping its spot, with count one higher than the old item.
        if (!streamLightQueueMap.containsKey(key)) {
            streamLightQueueMap[key] = item
            streamLightQueue.add(item)
            // The sort uses QueueItem's own ordering and runs only on insertion, so a replaced
            // item keeps its old place.
            streamLightQueue.sort()
            DatingLogger.info(TAG, "queue:$streamLightQueue")
        } else {
            // The old item is looked up in the list with indexOf.
            val oldItem = streamLightQueueMap[key]
            item.animationTimes = oldItem!!.animationTimes + 1
            streamLightQueueMap[key] = item
            val index = streamLightQueue.indexOf(oldItem)
            streamLightQueue[index] = item
        }
    }

    /**
     * The combo queue is polled only when the normal queue yields nothing.
     */
    private fun pollNextQueueItem(): QueueItem? {
        var item: QueueItem? = null

        if (normalQueueMap.size > 0) {
            item = pollQueue(normalQueueMap, normalQueue)
        }

        if (comboQueueMap.size > 0 && item == null) {
            item = pollQueue(comboQueueMap, comboQueue)
        }

        return item
    }

    /**
     * Removing the head's key from the map lets a later gift with the same key enter the queue as
     * a fresh item, rather than replacing one.
     */
    private fun pollQueue(streamLightQueueMap: MutableMap<String, QueueItem>, streamLightQueue: MutableList<QueueItem>): QueueItem? {
        var item: QueueItem? = null
        if (streamLightQueue.size > 0) {
            item = streamLightQueue.removeAt(0)
            val key = item?.getKey()
            if (streamLightQueueMap.containsKey(key)) {
                streamLightQueueMap.remove(key)
            }
        }
        return item
    }
}
