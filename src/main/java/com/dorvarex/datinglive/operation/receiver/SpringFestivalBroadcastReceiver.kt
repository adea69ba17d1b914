/*
 * Turns matching server group broadcasts into timed holiday cast events for the UI. register
 * subscribes the group type with ServiceMessenger and this object with SlyFacade.
 * onServiceBroadcastEvent then filters incoming GroupMessage2 and posts matches to a private
 * RxBus. That bus's pipeline parses the protobuf and JSON payload and admits at most 8 pending
 * items through eventBuffer. concatMap then plays one item at a time as six one-second ticks,
 * reposting the cast data to the default RxBus on every tick. When the last tick arrives or a
 * SpringFestivalCastStopEvent comes in, the item leaves eventBuffer and a dismiss event is posted.
 */
package com.dorvarex.datinglive.operation.receiver

import android.annotation.SuppressLint
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.operation.OperationConfig
import com.dorvarex.datinglive.operation.event.SpringFestivalCastDataEvent
import com.dorvarex.datinglive.operation.event.SpringFestivalCastStopEvent
import com.dorvarex.datinglive.operation.event.SpringFestivalViewDismissEvent
import com.dorvarex.datinglive.operation.utils.SpringBroadcastReportUtils
import com.google.gson.Gson
import com.yy.dating.pb.nano.Broadcast
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.message.GroupMessage2

/**
 * 春节活动服务端广播接收器
 */
object SpringFestivalBroadcastReceiver {

    private const val TAG = "SpringFestivalBroadcastReceiver"

    /**
     * Used both for the ServiceMessenger subscription and as the required groupType in
     * isTargetEvent.
     */
    private val BROADCAST_GROUP_TYPE = OperationConfig.CODE

    /**
     * Raw GroupMessage2 objects go to this private bus rather than the default one, so only the
     * pipeline in subscribeBroadcastEvents consumes them.
     */
    private val rxBus: RxBus = RxBus.create(0, TAG)

    private val gson: Gson = Gson()

    /**
     * 广播等待队列：最多缓存8条，超出则丢弃
     */
    private val eventBuffer: MutableList<SpringFestivalCastDataEvent> = mutableListOf()

    /**
     * 接收 SlyBus 的消息
     */
    fun register() {
        ServiceMessenger.subscribe(BROADCAST_GROUP_TYPE)
        SlyFacade.subscribe(this)
        // Only the two pipeline subscriptions are guarded; a throw from them is logged instead of
        // propagating, while the two subscribe calls above are outside the try.
        try {
            subscribeBroadcastEvents()
            subscribeViewEvents()
        } catch (t: Throwable) {
            DatingLogger.error(TAG, "init error: $t")
            t.printStackTrace()
        }
    }

    /**
     * 接收 SlyBus 转发的 服务端广播事件，并放入 RxBus 进行处理
     */
    @MessageBinding
    fun onServiceBroadcastEvent(event: GroupMessage2) {
        // The payload bytes are decoded to a String for the log only.
        with(event) {
            DatingLogger.debug(TAG, "onServiceBroadcastEvent: accept event from SlyBus: ServiceBroadcastEvent(serverName = $serverName, functionName = $funcName, groupId = $groupId, groupType = $groupType, message = ${String(message)})")
        }
        // Non-matching messages never reach the pipeline; parseEvent repeats the same check.
        if (!isTargetEvent(event)) {
            return
        }
        with(event) {
            DatingLogger.debug(TAG, "onServiceBroadcastEvent: post event to RxBus: ServiceBroadcastEvent(serverName = $serverName, functionName = $funcName, groupId = $groupId, groupType = $groupType, message = ${String(message)})")
        }
        rxBus.post(event)
    }

    /**
     * 处理 RxBus 中的服务端广播事件
     */
    @SuppressLint("CheckResult")
    private fun subscribeBroadcastEvents() {
        // The returned Disposable is discarded, so this chain lives for the process. Parse
        // failures become empty results rather than errors, but any error that does reach the
        // subscriber ends the chain for all later broadcasts.
        rxBus.register(GroupMessage2::class.java)
                .observeOn(Schedulers.io())
                .flatMap(ParseEventFunction)
                .observeOn(Schedulers.io())
                .compose(createBufferTransformer())
                .observeOn(Schedulers.io())
                .concatMap(StartIntervalFunction)
                .observeOn(Schedulers.io())
                .subscribe(DownstreamConsumer, DownstreamErrorConsumer)
    }

    /**
     * Turns each stop event on the default bus into a dismiss event on the main thread.
     */
    @SuppressLint("CheckResult")
    private fun subscribeViewEvents() {
        RxBus.getDefault().register(SpringFestivalCastStopEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EventLogConsumer, LogErrorConsumer)
    }

    private val ParseEventFunction = Function { event: GroupMessage2 -> parseAndCheck(event) }

    /**
     * Returning Observable.empty() lets flatMap drop unusable messages without emitting an error.
     */
    private fun parseAndCheck(event: GroupMessage2): Observable<SpringFestivalCastDataEvent> {
        val result = parseEvent(event)
        DatingLogger.debug(TAG, "parseEventAndCheckIfAny: result = $result")
        return if (result == null) {
            Observable.empty()
        } else {
            Observable.just(result)
        }
    }

    /**
     * 解析春节广播数据
     */
    private fun parseEvent(event: GroupMessage2): SpringFestivalCastDataEvent? {
        if (!isTargetEvent(event)) {
            return null
        }
        // Unparseable bytes yield null instead of an exception.
        val msg = runCatching { Broadcast.BroadcastMessage.parseFrom(event.message) }.getOrNull() ?: return null
        // Only messages with this exact type and subType pair are cast data; every other broadcast
        // yields null.
        if (msg.type == 13 && msg.subType == 1) {
            msg.data ?: return null
            return runCatching {
                // A null Gson result, a failed isValidCastData check or a JSON exception all end
                // as null through takeIf and runCatching.
                gson.fromJson(msg.data, SpringFestivalCastDataEvent::class.java)?.takeIf {
                    it.isValidCastData()
                }
            }.getOrNull()
        }
        return null
    }

    /**
     * 验证是否是春节播报消息
     */
    private fun isTargetEvent(event: GroupMessage2): Boolean {
        // All four fields must match, including a groupId of exactly 0.
        if (event.serverName == "svc_dating_cast") {
            if (event.funcName == "lottery_gift_activity") {
                if (event.groupId == 0L && event.groupType == BROADCAST_GROUP_TYPE) {
                    return true
                }
            }
        }
        return false
    }

    private fun createBufferTransformer():
            ObservableTransformer<SpringFestivalCastDataEvent, SpringFestivalCastDataEvent> = BufferLimitTransformer


    private object BufferLimitTransformer : ObservableTransformer<SpringFestivalCastDataEvent, SpringFestivalCastDataEvent> {

        /**
         * An item counts against the limit from admission until it is removed at tick 5 or on a
         * stop event, covering the item playing and those queued in concatMap. For example, with 8
         * items pending, a ninth is discarded, not queued.
         */
        override fun apply(upstream: Observable<SpringFestivalCastDataEvent>) = upstream.flatMap { item ->
            if (eventBuffer.size < 8) {
                with(Thread.currentThread()) {
                    DatingLogger.debug(TAG, "$name with bufferSize = ${eventBuffer.size}")
                }
                eventBuffer.add(item)
                Observable.just(item)
            } else {
                DatingLogger.info(TAG, "drop item: $item")
                Observable.empty()
            }
        }
    }

    /**
     * concatMap subscribes to each returned ticker only after the previous one completes, so casts
     * play strictly one after another.
     */
    private val StartIntervalFunction = Function { data: SpringFestivalCastDataEvent ->
        startInterval(data)
    }

    /**
     * 每秒推送一次播报数据
     */
    private fun startInterval(data: SpringFestivalCastDataEvent):
            Observable<Pair<SpringFestivalCastDataEvent, Long>> {
        val unit = TimeUnit.SECONDS
        DatingLogger.debug(
            TAG,
            "startInterval: data = $data, period = 1, unit = $unit"
        )
        // Reported once per item this function is applied to, before any tick is emitted.
        SpringBroadcastReportUtils.reportShow()
        // The first tick fires immediately and take(6) emits 0 through 5, so a cast lasts about
        // five seconds. A stop event ends the ticker early and removes the item from eventBuffer
        // in doOnNext.
        return Observable.interval(0L, 1L, unit)
            .take(6L)
            .takeUntil(RxBus.getDefault().register(SpringFestivalCastStopEvent::class.java)
                .doOnNext { eventBuffer.remove(data) })
            .map(
                Function { data to it }
            )
    }

    private object DownstreamConsumer: Consumer<Pair<SpringFestivalCastDataEvent, Long>> {
        override fun accept(t: Pair<SpringFestivalCastDataEvent, Long>) {
            handleDownstream(t)
        }

        fun handleDownstream(pair: Pair<SpringFestivalCastDataEvent, Long>) {
            DatingLogger.debug(TAG, "downStream accept event: $pair")
            // The same data object is reposted on every tick, so subscribers receive it up to six
            // times per cast.
            RxBus.getDefault().post(pair.first)
            // 计时到第 5 次时移出队列并通知关闭视图
            if (pair.second == 5L) {
                with(Thread.currentThread()) {
                    DatingLogger.debug(TAG, "$name  with bufferSize = ${eventBuffer.size}")
                }
                // Frees a buffer slot once the ticker reaches its last value, 5, and then tells
                // the views to close.
                eventBuffer.remove(pair.first)
                RxBus.getDefault().post(SpringFestivalViewDismissEvent())
            }
        }
    }

    private object DownstreamErrorConsumer: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logError(t)
        }

        fun logError(e: Throwable) {
            // Only logs; by this point the broadcast pipeline has terminated.
            DatingLogger.error(TAG, "downStream occur error: $e")
        }
    }

    private object EventLogConsumer: Consumer<SpringFestivalCastStopEvent> {
        override fun accept(t: SpringFestivalCastStopEvent) {
            logAndPost(t)
        }

        fun logAndPost(event: SpringFestivalCastStopEvent) {
            DatingLogger.debug(TAG, "$event")
            // Stopping a cast therefore both ends its ticker and closes the view.
            RxBus.getDefault().post(SpringFestivalViewDismissEvent())
        }
    }

    private object LogErrorConsumer: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logError(t)
        }

        fun logError(e: Throwable) {
            // Only logs; an error here ends the stop-event subscription, so later stop events no
            // longer produce dismiss events.
            DatingLogger.error(TAG, "$e")
        }
    }
}
