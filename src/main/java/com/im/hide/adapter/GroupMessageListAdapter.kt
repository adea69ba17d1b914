/*
 * Shows a group chat as a RecyclerView list of GroupMessage rows, kept in ascending timestamp
 * order, with text, image, voice and group-notify layouts chosen from each message's content class
 * and from whether the current user sent it. A full bind (no payload) draws the sender header,
 * timestamp and content, and registers the adapter with ChatService as a state listener for that
 * message. The service then calls onUpdateMessageState, which issues a "partlyRefresh" payload so
 * that only the sending spinner, the retry button and the image opacity are updated. Taps on
 * retry, image and avatar are not handled here; they are posted as events on RxBus.
 * unregisterListeners removes the adapter from the chat service for every message still in the
 * list.
 */
package com.im.hide.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.webview.WebViewLauncher
import com.syroren.im.HMR
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Audio
import com.syroren.im.model.chat.contents.Image
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.model.chat.states.Archived
import com.syroren.im.model.chat.states.Delivering
import com.syroren.im.model.chat.states.Failed
import com.syroren.im.model.chat.states.Init
import com.syroren.im.model.chat.states.Preparing
import com.syroren.im.model.chat.states.Revoked
import com.syroren.im.service.ChatService
import com.im.hide.R
import com.im.hide.customcontent.GroupNotifyContent
import com.im.hide.event.GroupImageClickEvent
import com.im.hide.event.GroupMessageListAvatarClickEvent
import com.im.hide.event.ResendGroupMessageEvent
import com.im.hide.format.ContentFilters
import com.im.hide.format.TextFormatter
import com.im.hide.format.TextLinkHelper
import com.im.hide.format.TimeUtils
import com.im.hide.helper.GroupMessageDiffCallback
import com.im.hide.model.GroupMessage
import com.im.hide.model.GroupMessageDisplayHelper
import com.im.hide.ui.voicerecorder.CIMChatRowVoicePlayerView
import com.im.hide.widget.SectorProgressBar

import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Locale

import tv.athena.imageloader.api.IImageloaderService
import tv.athena.util.common.SizeUtils

/** core-ktx's View.isVisible: the build unpacks the AAR's classes without its kotlin_module, so Kotlin can't find it. */
private var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) { visibility = if (value) View.VISIBLE else View.GONE }

/**
 * Acts both as the list adapter and as the ChatService state listener that each bound message
 * registers, so delivery-state changes come back through onUpdateMessageState on this same object.
 */
open class GroupMessageListAdapter :
    RecyclerView.Adapter<CommonViewHolder>(),
    ChatService.StateListener {

    companion object {
        private const val TAG = "GroupMessageListAdapter"
    }

    /**
     * Backing list for positions and view types; batchInsert keeps it sorted oldest-first, and
     * updateTimestamp depends on that order to find each message's predecessor.
     */
    private val groupMessageList = mutableListOf<GroupMessage>()

    /**
     * Each view type maps to one row layout; sent and received rows of the same kind share the
     * same bind code but use different layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val layoutResId = when (viewType) {
            GroupMessageType.HM_MSG_TYPE_TEXT_RECEIVED -> R.layout.row_group_text_received
            GroupMessageType.HM_MSG_TYPE_TEXT_SENT -> R.layout.row_group_text_sent
            GroupMessageType.HM_MSG_TYPE_IMAGE_RECEIVED -> R.layout.row_group_image_received
            GroupMessageType.HM_MSG_TYPE_IMAGE_SEND -> R.layout.row_group_image_sent
            GroupMessageType.HM_MSG_TYPE_VOICE_RECEIVED -> R.layout.row_group_voice_received
            GroupMessageType.HM_MSG_TYPE_VOICE_SENT -> R.layout.row_group_voice_sent
            GroupMessageType.HM_MSG_TYPE_INFO -> R.layout.row_notify_info
            else -> 0
        }
        return CommonViewHolder.createViewHolder(parent.context, parent, layoutResId)
    }

    override fun getItemCount(): Int {
        return groupMessageList.size
    }

    /**
     * Recomputed from content and sender on every call rather than stored, so it always matches
     * what bindView dispatches on.
     */
    override fun getItemViewType(position: Int): Int {
        return groupMessageList[position].message.getMessageType()
    }

    /**
     * The no-payload path leaves the payload null, which makes bindView do a full rebind.
     */
    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        holder.bindView(position)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read, and only if it is a String; an empty list or a
        // non-String first payload yields null and therefore a full bind.
        holder.bindView(position, payloads.takeIf { it.isNotEmpty() }?.get(0) as? String)
    }

    /**
     * The uuid must already be in messagePositions, which is set when a row binds, but the stored
     * position is not used; the index is found again by scanning, because inserts at the head
     * shift positions after binding.
     */
    override fun onUpdateMessageState(message: Message, state: Message.State) {
        DatingLogger.debug(TAG, "onUpdateMessageState: state = $state, position = ${messagePositions[message.uuid]}")
        messagePositions[message.uuid]?.let {
            // An index of -1 (message not in the list) skips the refresh; otherwise the
            // "partlyRefresh" payload routes the rebind into the state-only branches of the bind
            // methods.
            val index = groupMessageList.indexOfFirst { item -> item.message.uuid == message.uuid }
            if (index >= 0) notifyItemChanged(index, "partlyRefresh")
        }
    }

    /**
     * Removes this adapter as listener for every listed message; runCatching swallows any
     * exception, and a failure ends the loop early without reporting.
     */
    fun unregisterListeners() {
        kotlin.runCatching {
            groupMessageList.forEach { groupMessage ->
                val message = groupMessage.message
                HMR.getService(ChatService::class.java)?.removeStateListener(message, this)
            }
        }
    }

    /**
     * 批量插入群消息 messages，消息插入顺序规则如下:
     *  1. groupMessageList 初始为空，直接 addAll ;
     *  2. groupMessageList 中已有消息，messages.size == 1，直接添加;
     *  3. messages 全是比 groupMessageList 中更旧的消息，直接添加到头部;
     *  4. messages 全是比 groupMessageList 中更新的消息，直接添加到尾部;
     *  5. 其他情况，采用 DiffUtil 算法.
     */
    fun batchInsert(messages: List<GroupMessage>) {
        // An empty batch is a no-op and sends no notifications.
        if (messages.isEmpty()) {
            DatingLogger.debug(TAG, "GroupMessageListAdapter#batchInsert: messages is Empty")
            return
        }
        // First load: the batch is taken in the order given, with no timestamp check, and the
        // whole list is refreshed.
        if (groupMessageList.isEmpty()) {
            DatingLogger.debug(TAG, "GroupMessageListAdapter#batchInsert: groupMessageList is Empty")
            groupMessageList.addAll(messages)
            notifyDataSetChanged()
            return
        }
        // A single message is appended at the tail without comparing timestamps, so only one item
        // insertion is notified.
        if (messages.size == 1) {
            DatingLogger.debug(TAG, "GroupMessageListAdapter#batchInsert: messages.size == 1")
            groupMessageList.add(messages.first())
            notifyItemInserted(groupMessageList.size - 1)
            return
        }

        // With the list sorted oldest-first, the first element holds the minimum timestamp and the
        // last element the maximum; the batch's first and last are read the same way, so it must
        // also arrive ascending.
        val minOriginMessage = groupMessageList.first().message
        val maxOriginMessage = groupMessageList.last().message

        val minMessage = messages.first().message
        val maxMessage = messages.last().message

        // Entire batch is no newer than the current oldest: for example, a list spanning 100..200
        // and a batch of 50,80 is prepended at index 0 as one range insertion.
        if (minMessage.timestamp <= minOriginMessage.timestamp && maxMessage.timestamp <= minOriginMessage.timestamp) {
            groupMessageList.addAll(0, messages)
            notifyItemRangeInserted(0, messages.size)
            DatingLogger.debug(TAG, "GroupMessageListAdapter#batchInsert: groupMessageList.addAll(0, messages)")
        } else if (minMessage.timestamp >= maxOriginMessage.timestamp && maxMessage.timestamp >= maxOriginMessage.timestamp) {
            DatingLogger.debug(TAG, "GroupMessageListAdapter#batchInsert: groupMessageList.addAll(messages)")
            groupMessageList.addAll(messages)
            notifyItemRangeInserted(groupMessageList.size - messages.size, messages.size)
        } else {
            // Overlapping batch: for example, a list of 100,200 and a batch of 150,250 is merged
            // and re-sorted to 100,150,200,250; addAll does not drop messages that are already in
            // the list.
            DatingLogger.debug(TAG, "GroupMessageListAdapter#batchInsert: DiffUtil.DiffResult.dispatchUpdatesTo(this)")
            // The snapshot must be taken before the in-place mutation, because DiffUtil compares
            // the old contents with the new ones.
            val old = groupMessageList.toList()
            groupMessageList.addAll(messages)
            // sortWith is stable, so messages with equal timestamps keep their relative order,
            // with existing messages ahead of newly added ones.
            groupMessageList.sortWith(TimestampComparator)
            val diffResult = DiffUtil.calculateDiff(GroupMessageDiffCallback(old, groupMessageList), true)
            // Turns the computed diff into item-level insert, move and change notifications; move
            // detection is enabled in the call above.
            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * A null payload means a full bind, including the sender header; any other payload updates
     * only the state-dependent views of the row.
     */
    private fun CommonViewHolder.bindView(position: Int, payload: String? = null) {
        val message = groupMessageList[position].message
        DatingLogger.debug(TAG, "bindViewHolder payload = $payload, message = $message")
        if (payload == null) {
            bindSenderInfo(position)
        }

        val messageType = groupMessageList[position].message.getMessageType()
        // Every value getMessageType can return has a branch here, so each row reaches exactly one
        // bind method.
        when (messageType) {
            GroupMessageType.HM_MSG_TYPE_TEXT_RECEIVED, GroupMessageType.HM_MSG_TYPE_TEXT_SENT -> {
                bindTextMessage(message, payload)
            }
            GroupMessageType.HM_MSG_TYPE_IMAGE_RECEIVED, GroupMessageType.HM_MSG_TYPE_IMAGE_SEND -> {
                bindImageMessage(message, payload)
            }
            GroupMessageType.HM_MSG_TYPE_VOICE_RECEIVED, GroupMessageType.HM_MSG_TYPE_VOICE_SENT -> {
                bindVoiceMessage(message, payload)
            }
            GroupMessageType.HM_MSG_TYPE_INFO -> {
                bindNotifyMessage(message, payload)
            }
        }
    }

    /**
     * Types the content by class, and any unrecognised content falls back to received text;
     * bindTextMessage then shows the unknown-type string, because its cast to Text fails.
     */
    @GroupMessageType
    private fun Message.getMessageType(): Int {
        val type = when (content) {
            is Text -> GroupMessageType.HM_MSG_TYPE_TEXT_RECEIVED
            is Image -> GroupMessageType.HM_MSG_TYPE_IMAGE_RECEIVED
            is Audio -> GroupMessageType.HM_MSG_TYPE_VOICE_RECEIVED
            is GroupNotifyContent -> GroupMessageType.HM_MSG_TYPE_INFO
            else -> GroupMessageType.HM_MSG_TYPE_TEXT_RECEIVED
        }
        // Group-notify rows have no sent or received variant, so the sender is not checked.
        return if (type == GroupMessageType.HM_MSG_TYPE_INFO) {
            type
        } else {
            val isMyMessage = HMR.isMe(sender)
            // The sent variant is the received constant plus one, so each SENT/SEND constant in
            // GroupMessageType must sit directly after its RECEIVED counterpart.
            if (isMyMessage) type + 1 else type
        }
    }

    private fun CommonViewHolder.bindTextMessage(message: Message, payload: String?) {
        val textView = getView<TextView>(R.id.tv_chatcontent)
        val progressBar = getView<ProgressBar>(R.id.pb_sending)
        val retrySendBtn = getView<ImageView>(R.id.retry_send_btn)

        // Written on every bind, full or partial; the map is only read as a membership check in
        // onUpdateMessageState, and its entries are never removed.
        messagePositions[message.uuid] = adapterPosition

        if (payload == null) {
            // Clears whatever a recycled holder last showed; the spinner stays hidden until a
            // partial refresh reports Init, Preparing or Delivering.
            hideAllViews()
            updateTimestamp(message)
            // Link taps inside the text open the URL through WebViewLauncher.
            TextLinkHelper.linkify(textView) { context, url ->
                WebViewLauncher.launch(context, url)
            }
            textView.isVisible = true
            // Null content shows an empty bubble; non-Text content shows the localized
            // unknown-message-type string.
            val text = if (message.content != null) {
                val content = (message.content as? Text)?.text ?: AppConfig2.getAppContext().getString(R.string.im_unknown_message_type)
                content
            } else {
                ""
            }

            textView.text = TextFormatter.format(text)
            // Retry is offered only for Failed messages that ContentFilters does not flag.
            retrySendBtn.isVisible = (message.state is Failed && !ContentFilters.isFiltered(message))
            // This registration is what makes onUpdateMessageState fire for this message, and it
            // is repeated on every full bind.
            HMR.getService(ChatService::class.java).addStateListener(message, this@GroupMessageListAdapter)

            // Resend is not done here; the event goes to whoever subscribes to
            // ResendGroupMessageEvent, and the text row's button does not hide itself.
            retrySendBtn.setOnClickListener {
                RxBus.getDefault().post(ResendGroupMessageEvent(message))
            }
        } else if (payload == "partlyRefresh" && message.state is Init) {
            progressBar.isVisible = true
        } else if (payload == "partlyRefresh" && message.state is Preparing) {
            progressBar.isVisible = true
        } else if (payload == "partlyRefresh" && message.state is Delivering) {
            progressBar.isVisible = true
        } else if (payload == "partlyRefresh" && message.state is Archived) {
            retrySendBtn.isVisible = false
            progressBar.isVisible = false
            // Once the message is Archived, the text row stops receiving state callbacks for it; a
            // later full bind registers the listener again.
            HMR.getService(ChatService::class.java).removeStateListener(message, this@GroupMessageListAdapter)
        } else if (payload == "partlyRefresh" && message.state is Failed) {
            retrySendBtn.isVisible = !ContentFilters.isFiltered(message)
            progressBar.isVisible = false
        } else if (payload == "partlyRefresh" && message.state is Revoked) {
        }
    }

    private fun CommonViewHolder.bindImageMessage(message: Message, payload: String?) {
        val imageView = getView<ImageView>(R.id.tv_image_view)
        val progressBar = getView<SectorProgressBar>(R.id.pb_sending)
        val retrySendBtn = getView<ImageView>(R.id.retry_send_btn)

        messagePositions[message.uuid] = adapterPosition

        if (payload == null) {
            hideAllViews()
            updateTimestamp(message)
            imageView.isVisible = true
            // The unchecked cast holds because the image view type is only produced for Image
            // content.
            loadImage(message.content as Image, imageView, adapterPosition)

            // Finished states (Archived, Failed) draw the image fully opaque at 255; while sending
            // it is dimmed to 144 out of 255.
            if ((message.state is Archived) || (message.state is Failed)) {
                imageView.imageAlpha = 255
            } else {
                imageView.imageAlpha = 144
            }

            retrySendBtn.isVisible = (message.state is Failed && !ContentFilters.isFiltered(message))
            HMR.getService(ChatService::class.java).addStateListener(message, this@GroupMessageListAdapter)
            imageView.setOnClickListener {
                RxBus.getDefault().post(GroupImageClickEvent(message, imageView))
            }
            // Hides the button at once so a second tap cannot post another resend before the state
            // changes.
            retrySendBtn.setOnClickListener {
                retrySendBtn.isVisible = false
                RxBus.getDefault().post(ResendGroupMessageEvent(message))
            }
        } else if (payload == "partlyRefresh" && message.state is Init) {
            imageView.imageAlpha = 144
        } else if (payload == "partlyRefresh" && message.state is Preparing) {
            // Only scalar progress drives the sector bar, scaled by 100 (a value of 0.42 becomes
            // 42); other progress kinds leave the row unchanged.
            val progress = (message.state as Preparing).progress
            if (progress is Preparing.ScalarProgress) {
                progressBar.isVisible = true
                progressBar.progress = (progress.value * 100).toInt()
                imageView.imageAlpha = 144
            }
        } else if (payload == "partlyRefresh" && message.state is Delivering) {
            imageView.imageAlpha = 144
        } else if (payload == "partlyRefresh" && message.state is Archived) {
            // Progress is set to the full 100 and the bar is then hidden, and the image returns to
            // full opacity.
            progressBar.progress = 100
            progressBar.isVisible = false
            imageView.imageAlpha = 255
            retrySendBtn.isVisible = false
            // In the image row, Archived adds the listener again rather than removing it as the
            // text row does.
            HMR.getService(ChatService::class.java).addStateListener(message, this@GroupMessageListAdapter)
        } else if (payload == "partlyRefresh" && message.state is Failed) {
            imageView.imageAlpha = 255
            retrySendBtn.isVisible = !ContentFilters.isFiltered(message)
            progressBar.isVisible = false
        } else if (payload == "partlyRefresh" && message.state is Revoked) {
        }
    }

    private fun CommonViewHolder.bindVoiceMessage(message: Message, payload: String?) {
        val voiceView = getView<CIMChatRowVoicePlayerView>(R.id.tv_voice_view)
        val progressBar = getView<ProgressBar>(R.id.pb_sending)
        val retrySendBtn = getView<ImageView>(R.id.retry_send_btn)

        messagePositions[message.uuid] = adapterPosition

        if (payload == null) {
            hideAllViews()
            updateTimestamp(message)
            voiceView.isVisible = true
            // The view type is passed along so the player knows whether it is a sent or a received
            // row.
            voiceView.bindData(
                (message.content as Audio).url,
                (message.content as Audio).duration,
                message.uuid,
                message.getMessageType()
            )
            retrySendBtn.isVisible = (message.state is Failed && !ContentFilters.isFiltered(message))
            HMR.getService(ChatService::class.java).addStateListener(message, this@GroupMessageListAdapter)
            retrySendBtn.setOnClickListener {
                retrySendBtn.isVisible = false
                RxBus.getDefault().post(ResendGroupMessageEvent(message))
            }
        } else if (payload == "partlyRefresh" && message.state is Init) {
            progressBar.isVisible = true
        } else if (payload == "partlyRefresh" && message.state is Preparing) {
            progressBar.isVisible = true
        } else if (payload == "partlyRefresh" && message.state is Delivering) {
            progressBar.isVisible = true
        } else if (payload == "partlyRefresh" && message.state is Archived) {
            // Same state handling as the text row, except that Archived re-adds the listener.
            retrySendBtn.isVisible = false
            progressBar.isVisible = false
            HMR.getService(ChatService::class.java).addStateListener(message, this@GroupMessageListAdapter)
        } else if (payload == "partlyRefresh" && message.state is Failed) {
            retrySendBtn.isVisible = !ContentFilters.isFiltered(message)
            progressBar.isVisible = false
        } else if (payload == "partlyRefresh" && message.state is Revoked) {
        }
    }

    /**
     * Notify rows are drawn only on a full bind; they never register a state listener or write to
     * messagePositions, so state callbacks never refresh them.
     */
    private fun CommonViewHolder.bindNotifyMessage(message: Message, payload: String?) {
        if (payload == null) {
            val infoView = getView<TextView>(R.id.tv_notify_content)
            hideAllViews()
            updateTimestamp(message)
            val customContent = message.content as? GroupNotifyContent
            // Safe calls keep a missing view or non-notify content from throwing; the text is
            // simply left null.
            infoView?.text = customContent?.text
            infoView?.isVisible = true
        }
    }

    /**
     * Resets every content view any row layout may use, so a recycled holder shows only what the
     * current bind turns back on.
     */
    private fun CommonViewHolder.hideAllViews() {
        getView<View>(R.id.timestamp)?.isVisible = false

        getView<View>(R.id.tv_chatcontent)?.isVisible = false
        getView<View>(R.id.pb_sending)?.isVisible = false
        getView<View>(R.id.retry_send_btn)?.isVisible = false

        getView<View>(R.id.tv_image_view)?.isVisible = false

        getView<View>(R.id.tv_voice_view)?.isVisible = false

        getView<View>(R.id.tv_notify_content)?.isVisible = false
    }

    /**
     * Both branches load originUrl as a bitmap with a placeholder and 12dp rounded corners; the
     * else branch first clears the view's earlier load when its plain tag is not this position.
     */
    private fun loadImage(
        image: Image,
        imageView: ImageView,
        position: Int
    ) {
        val oriUrl = image.originUrl
        if (imageView.tag == null) {
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                ?.with(imageView)
                ?.asBitmap()
                ?.placeholder(R.drawable.commonbusiness_img_place_holder)?.load(oriUrl)?.toRound(
                    SizeUtils.dp2px(12F).toFloat()
                )?.into(imageView)
            imageView.setTag(R.id.tv_image_view, position)
        } else {
            if ((imageView.getTag() as? Int)?.takeIf { it == position } == null) {
                tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                    ?.clear(imageView.context, imageView)
            }
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                ?.with(imageView)
                ?.asBitmap()
                ?.placeholder(R.drawable.commonbusiness_img_place_holder)?.load(oriUrl)?.toRound(
                    SizeUtils.dp2px(12F).toFloat()
                )?.into(imageView)
            imageView.setTag(R.id.tv_image_view, position)
        }
    }

    /**
     * Orders messages oldest-first and rejects null elements through !!; batchInsert relies on it
     * for the overlap merge.
     */
    private object TimestampComparator : Comparator<GroupMessage> {
        override fun compare(o1: GroupMessage?, o2: GroupMessage?): Int {
            return compareByTimestamp(o1!!, o2!!)
        }

        private fun compareByTimestamp(lhs: GroupMessage, rhs: GroupMessage): Int {
            // An explicit three-way comparison avoids narrowing a Long difference to Int, where
            // large gaps could overflow and flip the sign.
            return if (lhs.message.timestamp == rhs.message.timestamp) 0 else if (lhs.message.timestamp > rhs.message.timestamp) 1 else -1
        }
    }

    /**
     * Maps a message uuid to the last adapter position at which its row was bound; it serves only
     * as the "was bound" gate for state callbacks.
     */
    private val messagePositions = mutableMapOf<String, Int>()

    /**
     * Shows the time header when a message is the first in the list or follows its predecessor by
     * more than five minutes, and looks the message up by uuid rather than by holder position.
     */
    private fun CommonViewHolder.updateTimestamp(message: Message) {
        val timeStamp = getView<TextView>(R.id.timestamp)
        // do not show timestamp for group notify
        if (message.content is GroupNotifyContent) {
            // Notify rows never show a time header.
            timeStamp.isVisible = false
            return
        }
        val currentPosition = groupMessageList.indexOfFirst { item ->
            item.message.uuid == message.uuid
        }
        // A message no longer in the list gets no header.
        if (currentPosition == -1) {
            timeStamp.isVisible = false
            return
        }
        // For the first message, getOrNull(-1) returns null, so the header is shown.
        val prevGroupMessage = groupMessageList.getOrNull(currentPosition - 1)
        // The gap is in milliseconds: 10:00:00 then 10:05:01 is 301000 > 300000, so the header
        // shows; a gap of exactly five minutes keeps it hidden.
        val shouldDisplay = prevGroupMessage == null || (
            message.timestamp - prevGroupMessage.message.timestamp > 5 * 60 * 1000L
            )

        if (shouldDisplay) {
            formatTimestamp(message.timestamp)?.let { timeText ->
                timeStamp.text = timeText
                timeStamp.isVisible = true
            }
        } else {
            timeStamp.isVisible = false
        }
    }

    /**
     * Chooses the format by age: today gives HH:mm, yesterday gives the localized yesterday label
     * plus HH:mm, earlier this year gives MM-dd (for example 03-15), and anything older gives
     * yyyy-MM-dd.
     */
    private fun formatTimestamp(ts: Long): String? {
        val todayStart = TimeUtils.todayStart()
        val yesterdayStart = TimeUtils.yesterdayStart()
        val yearStart = TimeUtils.thisYearStart()
        val date = TimeUtils.toDate(ts)

        return if (todayStart.before(date)) {
            // A fresh SimpleDateFormat per call; passing the Long works because DateFormat.format
            // accepts a Number as epoch milliseconds.
            val format = SimpleDateFormat("HH:mm", Locale.CHINESE)
            val time = format.format(ts)
            time
        } else if (yesterdayStart.before(date)) {
            val format = SimpleDateFormat("HH:mm", Locale.CHINESE)
            val time = AppConfig2.getAppContext().resources.getString(R.string.im_time_stamp_yesterday) + " " + format.format(ts)
            time
        } else if (yearStart.before(date)) {
            val format = SimpleDateFormat("MM-dd", Locale.CHINESE)
            val time = format.format(ts)
            time
        } else {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
            val time = format.format(ts)
            time
        }
    }

    /**
     * Runs only on a full bind and skips notify rows; all header values are decoded from
     * businessData by GroupMessageDisplayHelper.
     */
    private fun CommonViewHolder.bindSenderInfo(position: Int) {
        val groupMessage = groupMessageList[position]
        if (groupMessage.message.content is GroupNotifyContent) return
        DatingLogger.debug(TAG, "onBindViewHolder: message = ${groupMessage.message}, businessData = ${groupMessage.businessData}")
        val avatar = getView<ImageView>(R.id.iv_userhead)
        val senderName = getView<TextView>(R.id.tv_sender_name)
        val tvGuardTag = getView<TextView>(R.id.tv_guard_tag)
        val ivTitle = getView<ImageView>(R.id.iv_title)
        val medalGroup = getView<Group>(R.id.medal_group)
        val ivMakerGrade = getView<ImageView>(R.id.iv_maker_grade)
        val medal1Iv = getView<ImageView>(R.id.group_message_medal_1_iv)
        val medal2Iv = getView<ImageView>(R.id.group_message_medal_2_iv)
        val medal3Iv = getView<ImageView>(R.id.group_message_medal_3_iv)
        val ivSexTag = getView<ImageView>(R.id.iv_sex_tag)
        val tvRoleTag = getView<TextView>(R.id.tv_group_role_tag)

        val dataCodec = GroupMessageDisplayHelper(groupMessage.businessData)

        // 加载头像
        tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
            ?.with(avatar)
            ?.asDrawable()
            ?.toCircle()
            ?.placeholder(dataCodec.getDefaultIconRes())
            ?.load(dataCodec.getSenderAvatar())
            ?.into(avatar)

        avatar.setOnClickListener {
            // Only the sender uid is published; opening the profile is left to the subscriber.
            RxBus.getDefault().post(GroupMessageListAvatarClickEvent(dataCodec.getSenderUid()))
        }

        // 先做降级
        senderName?.isVisible = false
        // Every decoration is hidden first, so a recycled row keeps nothing from its previous
        // sender before one branch below turns its own views back on.
        tvGuardTag?.isVisible = false
        ivTitle?.isVisible = false
        medalGroup?.isVisible = false
        medal1Iv?.isVisible = false
        medal2Iv?.isVisible = false
        medal3Iv?.isVisible = false
        ivMakerGrade?.isVisible = false

        // Also resets the background, colour and padding, which the guard branch may have left on
        // this recycled TextView.
        fun showSenderName() {
            senderName?.isVisible = true
            senderName?.text = dataCodec.getDisplayName()
            senderName?.setBackgroundResource(android.R.color.transparent)
            senderName?.setTextColor(Color.GRAY)
            senderName?.setPadding(0, 0, 0, 0)
        }

        // Priority order: guard tag, then title image, then medals, then maker grade, then plain
        // name; only the first matching branch applies.
        if (dataCodec.hasGuard()) {
            senderName?.isVisible = true
            senderName?.text = dataCodec.getGuardText()
            senderName?.setBackgroundResource(R.drawable.im_group_list_guard_tag_bg)
            senderName?.setTextColor(Color.WHITE)
            // Guard style: white text on the guard background, padded 4dp horizontally and 1dp
            // vertically.
            senderName?.setPadding(SizeUtils.dp2px(4F), SizeUtils.dp2px(1F), SizeUtils.dp2px(4F), SizeUtils.dp2px(1F))
        } else if (!dataCodec.getTitleUrl().isNullOrEmpty()) {
            val titleUrl = dataCodec.getTitleUrl()
            if (titleUrl == null) {
                showSenderName()
                return
            }
            ivTitle?.isVisible = true
            // With a title image, no sender name is shown.
            Glide.with(ivTitle).load(titleUrl).into(ivTitle)
        } else if (!dataCodec.getMedalList().isNullOrEmpty()) {
            medalGroup?.isVisible = true
            dataCodec.getMedalList()?.run {
                if (this.isNotEmpty()) {
                    // At most three medals are shown; with two, only the first two slots turn on
                    // and the third stays hidden from the reset above.
                    if (this.size > 0 && medal1Iv != null) {
                        medal1Iv.isVisible = true
                        Glide.with(medal1Iv).load(this[0].url).into(medal1Iv)
                    }
                    if (this.size > 1 && medal2Iv != null) {
                        medal2Iv.isVisible = true
                        Glide.with(medal2Iv).load(this[1].url).into(medal2Iv)
                    }
                    if (this.size > 2 && medal3Iv != null) {
                        medal3Iv.isVisible = true
                        Glide.with(medal3Iv).load(this[2].url).into(medal3Iv)
                    }
                }
            }
            showSenderName()
        } else if (!dataCodec.getMakerGrade().isNullOrEmpty()) {
            dataCodec.getMakerGrade()?.let { grade ->
                ivMakerGrade?.isVisible = true
                Glide.with(ivMakerGrade).load(grade).into(ivMakerGrade)
            }
            showSenderName()
        } else {
            showSenderName()
        }

        // The sex tag is set on every non-notify full bind and is never hidden here.
        ivSexTag?.setImageResource(dataCodec.getSexTagRes())

        // Only the group owner gets a role tag; every other sender has it hidden.
        if (dataCodec.isOwner()) {
            tvRoleTag?.isVisible = true
            tvRoleTag?.text = AppConfig2.getAppContext().getString(R.string.im_group_role_owner)
            tvRoleTag?.background = AppConfig2.getAppContext().getDrawable(R.drawable.group_owner_tag_bg)
        } else {
            tvRoleTag?.isVisible = false
        }
    }
}
