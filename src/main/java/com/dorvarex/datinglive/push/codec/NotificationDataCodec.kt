/*
 * Turns three kinds of incoming push payloads (an IM message given as separate fields, an
 * invite-dating byte payload, and a unicast ServiceMessage) into a Result for a notification, each
 * wrapped in an Observable whose work runs only on subscription. Each subscriber picks a
 * notification id, builds the text, loads a bitmap through BitmapLoader, fills a Bundle of keyed
 * values, reports receipt and display through PushReporter2, and then emits one Result if the
 * emitter is not disposed. The IM and unicast paths share a synchronized SparseIntArray that
 * counts how often each notification id has been shown. Repeats under one id therefore get a
 * counter in their text and a different message type. removeNotifyId deletes one count or clears
 * all of them.
 */
package com.dorvarex.datinglive.push.codec

import android.graphics.Bitmap
import android.os.Bundle
import android.util.SparseIntArray
import com.dorvarex.datinglive.commonbusiness.bean.ImInviteDatingUnicastData
import com.dorvarex.datinglive.commonbusiness.bean.UnicastPushData
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.push.R
import com.dorvarex.datinglive.push.utils.BitmapLoader
import com.dorvarex.datinglive.push.utils.PushReporter2
import com.yy.dating.pb.nano.Broadcast
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.text.SimpleDateFormat
import tv.athena.service.api.message.ServiceMessage
import tv.athena.util.ResponseConverter
import tv.athena.util.common.SizeUtils

/**
 * @Description 把消息解析成可展示的数据
 */
object NotificationDataCodec {

    private val notifyCounts = SparseIntArray()    // key:消息id，value：消息展示的次数

    /**
     * Nothing is decoded until subscription, and each subscribe reruns the whole decode, including
     * counting and reporting, so subscribing twice counts and reports the same message twice.
     */
    fun decodeImMessage(
        uid: Long,
        senderName: String,
        content: String,
        senderAvatar: String,
        extras: Bundle?
    ): Observable<Result> {
        return Observable.create(
            ImMessageSubscriber(
                uid,
                senderName,
                content,
                senderAvatar,
                extras
            )
        )
    }

    fun decodeUnicastInviteDating(eventMessage: ByteArray): Observable<Result> {
        return Observable.create(InviteDatingSubscriber(eventMessage))
    }

    fun decodeUnicastPush(event: ServiceMessage): Observable<Result> {
        return Observable.create(UnicastPushSubscriber(event))
    }

    private class ImMessageSubscriber(
        private val uid: Long,
        private val senderName: String,
        private val msgContent: String,
        private val senderAvatar: String,
        private val extras: Bundle?
    ) : ObservableOnSubscribe<Result> {

        /**
         * Reads the current count for this sender, builds the text and extras from it, reports,
         * increments the count, and only then emits.
         */
        override fun subscribe(emitter: ObservableEmitter<Result>) {
            // The id is derived from the sender uid, so every message from one sender shares a
            // notification id and a count entry.
            val notifyId = toIntId(uid)
            DatingLogger.debug("NotificationDataCodec", "decodeImMessagePush: notifyId = $notifyId")

            // The push id is a fixed digit prefix followed by today's date, so it is all digits
            // and can be parsed with toLong for the bundle below.
            val pushId = "74100003" + SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis())
            DatingLogger.debug("NotificationDataCodec", "decodeImMessagePush: pushId = $pushId")

            val count = getCount(notifyId)
            // The count is read before updateCount increments it, so it equals the number of
            // earlier displays; for example, count 3 gives "[4条]" plus the text, and 99 or more
            // gives "[99+]".
            val content = when {
                count <= 0 -> {
                    msgContent
                }
                count < 99 -> {
                    "[${count + 1}条]$msgContent"
                }
                else -> {
                    "[99+]$msgContent"
                }
            }
            DatingLogger.debug("NotificationDataCodec", "decodeImMessagePush: realContent = $content")

            val opType = 3
            val notifyType = 3
            val avatarBitmap = loadBitmap(senderAvatar, null, notifyType)
            // The first message for a sender gets type 5, and any later one before its count is
            // removed gets type 6.
            val msgType = if (count > 0) {
                6
            } else {
                5
            }

            val bundle = Bundle()
            bundle.putLong("key_push_id", pushId.toLong())          //透传 push_id
            bundle.putInt("key_business_type", opType)               //透传 business_type

            DatingLogger.debug("NotificationDataCodec", "decodeImMessagePush: pushType = $notifyType")
            bundle.putLong("key_from_uid", uid)           //透传 from_uid
            DatingLogger.debug("NotificationDataCodec", "decodeImMessagePush: uid = $uid")
            bundle.putInt("key_push_type", notifyType)               //透传 push_type
            DatingLogger.debug("NotificationDataCodec", "decodeImMessagePush: msgType = $msgType")
            bundle.putInt("key_message_type", msgType)               //透传 message_type
            // putAll runs after the fixed keys, so a caller extra with the same key replaces the
            // value set above.
            if (extras != null) {
                bundle.putAll(extras)
            }
            // Both reports are sent before the disposal check, so they happen even when nobody
            // will receive the Result.
            PushReporter2.reportPushReceived(pushId, notifyType, msgType)
            PushReporter2.reportPushShown(pushId, notifyType, msgType)
            // The increment is made only after content and msgType have used the old count.
            updateCount(notifyId, remove = false)

            // At most one Result is emitted and the emitter is never completed, so subscribers see
            // only onNext.
            if (!emitter.isDisposed) {
                val result = Result(
                    notifyId,
                    senderName,
                    content,
                    avatarBitmap,
                    notifyType,
                    bundle
                )
                emitter.onNext(result)
            }
        }
    }

    private class InviteDatingSubscriber(private val eventMessage: ByteArray) :
        ObservableOnSubscribe<Result> {

        override fun subscribe(emitter: ObservableEmitter<Result>) {
            // A parse failure throws inside subscribe, and Observable.create delivers it to the
            // subscriber as onError.
            val message = Broadcast.PushMessage.parseFrom(eventMessage)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastImInviteDatingPush: message.data = ${message.data}")

            // If the JSON cannot be converted, the subscription returns with nothing emitted and
            // nothing reported.
            val unicastData = ResponseConverter.fromJson(message.data, ImInviteDatingUnicastData::class.java) ?: return
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastImInviteDatingPush: unicastData = $unicastData")

            // A time-based id gives each invitation its own notification, and this path neither
            // reads nor updates notifyCounts.
            val notifyId = toIntId(System.currentTimeMillis())
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastImInviteDatingPush: notifyId = $notifyId")

            val title = unicastData.title
            val content = unicastData.content ?: ""
            val type = unicastData.pushData.pushType
            // Without an avatar, the default logo is used directly; with one, loadBitmap still
            // falls back to the default logo if loading returns null.
            val bitmap = unicastData.avatar?.run { loadBitmap(this, null, type) }
                ?: BitmapLoader.loadDefaultLogo()

            val pushId = unicastData.pushData.pushId
            val bundle = Bundle()
            bundle.putLong("key_push_id", pushId.toLong())
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastImInviteDatingPush: pushId = $pushId")

            bundle.putLong("key_invite_id", unicastData.id)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastImInviteDatingPush: inviteId = ${unicastData.id}")

            // A missing sender uid is stored as -1.
            bundle.putLong("key_from_uid", unicastData.uid ?: -1L)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastImInviteDatingPush: unicastData.uid = ${unicastData.uid}")

            bundle.putInt("key_push_type", unicastData.pushData.pushType)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastImInviteDatingPush: pushType = ${unicastData.pushData.pushType}")

            bundle.putInt("key_message_type", unicastData.pushData.msgType)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastImInviteDatingPush: unicastData.pushData.msgType = ${unicastData.pushData.msgType}")

            PushReporter2.reportPushReceived(pushId, unicastData.pushData.pushType, unicastData.pushData.msgType)
            PushReporter2.reportPushShown(pushId, unicastData.pushData.pushType, unicastData.pushData.msgType)
            if (!emitter.isDisposed) {
                val result = Result(
                    notifyId,
                    title,
                    content,
                    bitmap,
                    type,
                    bundle
                )
                emitter.onNext(result)
            }
        }
    }

    private class UnicastPushSubscriber(private val serviceMessage: ServiceMessage) :
        ObservableOnSubscribe<Result> {

        /**
         * Follows the same order as the IM path: count-dependent values first, then reporting,
         * then the increment, then emission.
         */
        override fun subscribe(emitter: ObservableEmitter<Result>) {
            val message = Broadcast.PushMessage.parseFrom(serviceMessage.message)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastPush: message.data = ${message.data}")

            val unicastData = ResponseConverter.fromJson(message.data, UnicastPushData::class.java) ?: return
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastPush: unicastData = $unicastData")

            // Invite pushes all map to 100002 and so share one count; any other push gets a
            // time-based id.
            val notifyId = getNotifyId(unicastData)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastPush: notifyId = $notifyId")

            val title = unicastData.title
            // buildContent, loadPushBitmap and getMsgType all read the count before updateCount
            // below increments it. Moving the increment earlier would shift every one of them by
            // one.
            val content = buildContent(unicastData)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastPush: content = $content")

            // The bitmap type here comes from the protobuf envelope's pushType, while the bundle
            // and the Result use pushData.pushType.
            val bitmap = loadPushBitmap(unicastData, message.pushType)

            val pushId = unicastData.pushData.pushId
            val bundle = Bundle()
            bundle.putLong("key_push_id", pushId.toLong())
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastPush: pushId = ${pushId.toLong()}")

            bundle.putLong("key_from_uid", unicastData.from.uid)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastPush: uid = ${unicastData.from.uid}")

            // key_sid is written only when the payload carries a sid.
            unicastData.sid?.let { sid ->
                DatingLogger.debug("NotificationDataCodec", "decodeUnicastPush: sid = $sid")
                bundle.putLong("key_sid", sid)
            }

            bundle.putInt("key_push_type", unicastData.pushData.pushType)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastPush: pushType = ${unicastData.pushData.pushType}")

            val msgType = getMsgType(unicastData)
            bundle.putInt("key_message_type", msgType)
            DatingLogger.debug("NotificationDataCodec", "decodeUnicastPush: msgType = $msgType")

            PushReporter2.reportPushReceived(pushId, unicastData.pushData.pushType, msgType)
            PushReporter2.reportPushShown(pushId, unicastData.pushData.pushType, msgType)
            // The increment applies to time-based ids too, so each non-invite push adds a new
            // entry with count 1.
            updateCount(notifyId, false, false)
            if (!emitter.isDisposed) {
                val result = Result(
                    notifyId,
                    title,
                    content,
                    bitmap,
                    unicastData.pushData.pushType,
                    bundle
                )
                emitter.onNext(result)
            }
        }
    }

    /**
     * Passing null clears every count, and the 0 passed with clearAll is ignored.
     */
    fun removeNotifyId(notifyId: Int? = null) {
        if (notifyId != null) {
            updateCount(notifyId, true)
        } else {
            updateCount(0, clearAll = true)
        }
    }

    @Synchronized
    private fun getCount(id: Int): Int {
        // SparseIntArray returns 0 for a missing key, so an id never shown reads as count 0.
        return notifyCounts[id]
    }

    @Synchronized
    private fun updateCount(id: Int, remove: Boolean = false, clearAll: Boolean = false) {
        // remove is checked before clearAll, so a call with both set deletes only the one id; with
        // neither set, the count goes up by one.
        when {
            remove -> {
                notifyCounts.delete(id)
            }
            clearAll -> {
                notifyCounts.clear()
            }
            else -> {
                val currCount = notifyCounts[id]
                notifyCounts.put(id, currCount + 1)
            }
        }
    }

    /**
     * Folds a Long into Int range by taking the remainder against Int.MAX_VALUE and keeping the
     * sign; for example, Int.MAX_VALUE + 5 gives 5, Int.MAX_VALUE gives 0, and Int.MIN_VALUE gives
     * -1.
     */
    private fun toIntId(id: Long): Int {
        return when {
            id >= Int.MAX_VALUE -> (id % Int.MAX_VALUE).toInt()
            id <= Int.MIN_VALUE -> -((-id % Int.MAX_VALUE).toInt())
            else -> id.toInt()
        }
    }

    private fun loadBitmap(avatarUri: String, logoUri: String?, notifyType: Int): Bitmap {
        // Each push type selects a loader: 3 gives a rounded image with a 10 dp radius converted
        // to pixels, 8, 9 and 16 give an uncropped avatar, the listed others give an avatar with
        // the optional logo, and unlisted types give the default logo.
        val bitmap = when (notifyType) {
            1, 2, 4, 5, 6, 7, 10, 11 -> {
                BitmapLoader.loadAvatar(avatarUri, logoUri)
            }

            3 -> {
                BitmapLoader.loadRoundedBitmap(avatarUri, SizeUtils.dp2px(10f))
            }
            8, 9 -> {
                BitmapLoader.loadUncroppedAvatar(avatarUri, logoUri)
            }
            16 -> {
                BitmapLoader.loadUncroppedAvatar(avatarUri, logoUri)
            }
            else -> {
                BitmapLoader.loadDefaultLogo()
            }
        }
        // Any loader that returns null is replaced by the default logo, so this never returns
        // null.
        return bitmap ?: BitmapLoader.loadDefaultLogo()
    }

    /**
     * 相同的邀约ID，只展示一条通知（100002）
     */
    private fun getNotifyId(unicastData: UnicastPushData): Int {
        return if (isInvitePush(unicastData)) {
            100002
        } else {
            toIntId(System.currentTimeMillis())
        }
    }

    private fun loadPushBitmap(unicastData: UnicastPushData, notifyType: Int): Bitmap {
        // Only the first invite push under the shared id shows the sender avatar; once the count
        // is at least 1, two fixed app drawables are used, with the default logo if they fail to
        // load.
        return if (isInvitePush(unicastData) && getCount(getNotifyId(unicastData)) >= 1) {
            BitmapLoader.loadAvatarResources(R.drawable.commonresource_im_appsession_recent, R.mipmap.ic_launcher)
                ?: BitmapLoader.loadDefaultLogo()
        } else {
            loadBitmap(unicastData.from.avatar, unicastData.pushData.logo, notifyType)
        }
    }

    private fun isInvitePush(unicastData: UnicastPushData): Boolean {
        val type = unicastData.pushData.pushType
        // Only push types 2 and 11 take the shared-id, counted path.
        return type == 2
                || type == 11
    }

    private fun buildContent(unicastData: UnicastPushData): String {
        if (isInvitePush(unicastData)) {
            val currCount = getCount(getNotifyId(unicastData))
            // For invite pushes the payload text is replaced once earlier displays exist; for
            // example, a count of 4 gives "有5个人访问查看了你，快去看看吧", and 99 or more gives the 99+ form.
            return when {
                currCount <= 0 -> {
                    unicastData.content
                }
                currCount < 99 -> {
                    "有${currCount + 1}个人访问查看了你，快去看看吧"
                }
                else -> {
                    "有99+个人访问查看了你，快去看看吧"
                }
            }
        } else {
            return unicastData.content
        }
    }

    private fun getMsgType(unicastData: UnicastPushData): Int {
        return if (isInvitePush(unicastData)) {
            // Reads the same shared id 100002 that getNotifyId returns for invite pushes, giving 3
            // for the first display and 4 after that.
            val currCount = getCount(100002)
            if (currCount <= 0) {
                3
            } else {
                4
            }
        } else {
            unicastData.pushData.msgType
        }
    }
}
