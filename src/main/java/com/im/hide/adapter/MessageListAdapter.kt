/*
 * Adapter behind a chat message RecyclerView. It maps each ChatMessage to a numeric view type from
 * its content class and from whether the current user sent it, then inflates the matching row
 * layout and fills it. A full bind (no payload) resets and fills the whole row. For text, image
 * and voice rows, a full bind also records the row position in messagePositions and registers the
 * adapter with ChatService. ChatService state changes come back through onUpdateMessageState,
 * which triggers a PARTLY_REFRESH bind that only updates the sending indicators. Taps are not
 * handled here; they are posted as RxBus events.
 */
package com.im.hide.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView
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
import com.im.hide.customcontent.CustomAudioContent
import com.im.hide.customcontent.CustomImageContent
import com.im.hide.customcontent.CustomTextContent
import com.im.hide.customcontent.GiftMessageContent
import com.im.hide.customcontent.InviteDatingContent
import com.im.hide.customcontent.InviteInGroupContent
import com.im.hide.customcontent.InviteInGroupResultContent
import com.im.hide.customcontent.MessageListNotifyContent
import com.im.hide.customcontent.PrizeMessageContent
import com.im.hide.customcontent.UserInfoCardContent
import com.im.hide.event.AcceptJoinGroupClickEvent
import com.im.hide.event.ListAvatarClickEvent
import com.im.hide.event.ListImageClickEvent
import com.im.hide.event.ResendMessageEvent
import com.im.hide.event.UserInfoCardClickEvent
import com.im.hide.format.ContentFilters
import com.im.hide.format.TextFormatter
import com.im.hide.format.TextLinkHelper
import com.im.hide.format.TimeUtils
import com.im.hide.model.ChatMessage
import com.im.hide.ui.voicerecorder.CIMChatRowVoicePlayerView
import com.im.hide.widget.SectorProgressBar
import tv.athena.imageloader.api.IImageloaderService
import java.text.SimpleDateFormat
import java.util.Locale

class MessageListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ChatService.StateListener {

    companion object {
        /**
         * Payload passed to notifyItemChanged. Binders read it as "only the send state changed"
         * and update just the spinner, progress, alpha or resend button, without rebuilding the
         * row.
         */
        private const val PARTLY_REFRESH = "partlyRefresh"
    }

    /**
     * Rows in display order; the list index is the adapter position. addMessage appends or
     * replaces entries, and callers can change the list through getMessages.
     */
    private val messages = mutableListOf<ChatMessage>()
    /**
     * Maps a message uuid to the adapter position it was last bound at, and is read by
     * onUpdateMessageState. Only the text, image and voice binders write it, so state callbacks
     * for other row types refresh nothing.
     */
    private val messagePositions = mutableMapOf<String, Int>()

    /**
     * Returns the backing list itself, so anyone changing it must also call the matching notify
     * method.
     */
    fun getMessages() = messages

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val commonViewHolder: CommonViewHolder = holder as CommonViewHolder
        bindCommonViewHolder(commonViewHolder, position)
    }

    /**
     * RecyclerView calls this overload for every bind, with an empty payload list for a full bind,
     * so the two-argument version above only runs if called directly.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val commonViewHolder: CommonViewHolder = holder as CommonViewHolder
        bindCommonViewHolder(commonViewHolder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createCommonViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * The same number is used by createCommonViewHolder to pick a layout and by the bind methods
     * to pick a binder, so the three mappings must stay in step.
     */
    override fun getItemViewType(position: Int): Int {
        return getMessageViewType(messages[position])
    }

    /**
     * Unregisters the adapter from ChatService for every listed message, for use when the list is
     * torn down. Any Throwable ends the loop and is swallowed, so messages after the failing one
     * stay registered.
     */
    fun removeStateListeners() {
        try {
            messages.forEach { message ->
                HMR.getService(ChatService::class.java)?.removeStateListener(message.message, this)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Even types are received rows and odd types sent rows. The custom content types 21 to 28
     * reuse the stock text, image and voice layouts. Types 17 (own group invite) and 18 (invite
     * result) share the sent-invite layout.
     */
    fun createCommonViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val layoutResId = when (viewType) {
            0, 21, 27 -> R.layout.row_received_text

            1, 22, 28 -> R.layout.row_sent_text

            2, 23 -> R.layout.row_image_received_text

            3, 24 -> R.layout.row_image_sent_text

            4, 25 -> R.layout.row_voice_received_text

            5, 26 -> R.layout.row_voice_sent_text

            10 -> R.layout.row_notify_info
            11 -> R.layout.row_received_gift
            12 -> R.layout.row_sent_gift
            13 -> R.layout.row_receive_dating
            14 -> R.layout.row_sent_dating
            16 -> R.layout.row_invite_enter_group_received
            17,
            18 -> R.layout.row_invite_enter_group_sent
            19 -> R.layout.row_user_info_card_received
            20 -> R.layout.row_user_info_card_sent
            else -> 0
        }

        return CommonViewHolder.createViewHolder(parent.context, parent, layoutResId)
    }

    /**
     * Full bind path: the avatar is bound first, then the type's binder runs with a null payload,
     * which makes it redraw the whole row.
     */
    fun bindCommonViewHolder(holder: CommonViewHolder, position: Int) {
        val chatMessage = messages[position]
        DatingLogger.debug(
            "MessageListAdapter",
            "onBindViewHolder without payload, message = ${chatMessage.message}, content = ${chatMessage.message.content}"
        )
        bindUserHead(holder, chatMessage.userInfo)
        when (getMessageViewType(chatMessage)) {
            0, 1, 21, 22, 27, 28 -> bindTextMessage(holder, chatMessage)
            2, 3, 23, 24 -> bindImageMessage(holder, chatMessage)
            4, 5, 25, 26 -> bindVoiceMessage(holder, chatMessage)
            10 -> bindNotifyMessage(holder, chatMessage)
            11, 12 -> bindGiftMessage(holder, chatMessage)
            13, 14 -> bindInviteDatingMessage(holder, chatMessage)
            16 -> bindInviteInGroupReceivedMessage(holder, chatMessage)
            17 -> bindInviteInGroupMessage(holder, chatMessage)
            18 -> bindInviteInGroupResultMessage(holder, chatMessage)
            19, 20 -> bindUserInfoCardMessage(holder, chatMessage)
            else -> {
            }
        }
    }

    /**
     * Only the first payload counts, and only if it is a String. Example: notifyItemChanged(pos,
     * PARTLY_REFRESH) gives "partlyRefresh" and a partial update with no avatar rebind. A plain
     * notifyItemChanged(pos) gives an empty list, which means a null payload, a full content bind
     * and an avatar rebind. A non-String first payload also gives a null payload, but the avatar
     * is skipped.
     */
    fun bindCommonViewHolder(holder: CommonViewHolder, position: Int, payloads: MutableList<Any>) {
        val chatMessage = messages[position]
        DatingLogger.debug(
            "MessageListAdapter",
            "onBindViewHolder with payload, message = ${chatMessage.message}, content = ${chatMessage.message.content}"
        )
        var payload: String? = null
        if (payloads.isNotEmpty()) {
            payload = payloads[0] as? String
        } else {
            bindUserHead(holder, chatMessage.userInfo)
        }
        when (getMessageViewType(chatMessage)) {
            0, 1, 21, 22, 27, 28 -> bindTextMessage(holder, chatMessage, payload)
            2, 3, 23, 24 -> bindImageMessage(holder, chatMessage, payload)
            4, 5, 25, 26 -> bindVoiceMessage(holder, chatMessage, payload)
            10 -> bindNotifyMessage(holder, chatMessage, payload)
            11, 12 -> bindGiftMessage(holder, chatMessage, payload)
            13, 14 -> bindInviteDatingMessage(holder, chatMessage, payload)
            16 -> bindInviteInGroupReceivedMessage(holder, chatMessage, payload)
            17 -> bindInviteInGroupMessage(holder, chatMessage, payload)
            18 -> bindInviteInGroupResultMessage(holder, chatMessage, payload)
            19, 20 -> bindUserInfoCardMessage(holder, chatMessage, payload)
            else -> {
            }
        }
    }

    @ViewType
    private fun getMessageViewType(chatMessage: ChatMessage): Int {
        val message = chatMessage.message
        // Invites are checked before the general mapping because their side comes from the
        // content's own isMeSend check, not HMR.isMe. Invite results are always 18, whoever sent
        // them.
        if (message.content is InviteDatingContent) {
            return if ((message.content as InviteDatingContent).isMeSend(message)) 14 else 13
        }
        if (message.content is InviteInGroupContent) {
            return if ((message.content as InviteInGroupContent).isMeSend(message)) 17 else 16
        }
        if (message.content is InviteInGroupResultContent) {
            return 18
        }
        // Base types are even. Example: an Image from someone else gives 2 and the user's own
        // Image gives 3; an own CustomAudioContent gives 25 + 1 = 26. Unknown content falls back
        // to 0 or 1, a text row, where bindTextMessage shows the unknown-type string.
        val viewType = when (message.content) {
            is Text -> 0
            is Image -> 2
            is Audio -> 4
            is MessageListNotifyContent -> 10
            is GiftMessageContent -> 11
            is InviteDatingContent -> 13
            is UserInfoCardContent -> 19
            is CustomTextContent -> 21
            is CustomImageContent -> 23
            is CustomAudioContent -> 25
            is PrizeMessageContent -> 27
            else -> 0
        }
        // Own messages take the next type number; list notifications don't
        return if (viewType != 10 && HMR.isMe(message.sender)) viewType + 1 else viewType
    }

    /**
     * Upsert keyed on message uuid, and a null argument is ignored. Example: with rows [A, B],
     * adding B' with B's uuid sets messages[1] = B' and sends notifyItemChanged(1,
     * PARTLY_REFRESH). Because that is a partial refresh, changed content is not redrawn, only the
     * send indicators. Without a match the message is appended and the last position is reported
     * as inserted.
     */
    fun addMessage(messageloving: ChatMessage?) {
        messageloving ?: return
        val hasShow = messages.withIndex().filter { it.value.message.uuid == messageloving.message.uuid }.map { it.index }
        var isShow = false
        var position = -1
        if (hasShow.isNotEmpty()) {
            isShow = true
            position = hasShow.last()
        }
        if (isShow) {
            messages[position] = messageloving
            notifyItemChanged(position, PARTLY_REFRESH)
        } else if (messages.add(messageloving)) {
            notifyItemInserted(messages.size - 1)
        }
    }

    /**
     * ChatService callback. The state argument is only logged; the binders read the state from the
     * stored ChatMessage at their position. If the uuid was never recorded, nothing is refreshed.
     */
    override fun onUpdateMessageState(message: Message, state: Message.State) {
        DatingLogger.debug("MessageListAdapter", "onUpdateMessageState: state = $state, position = ${messagePositions[message.uuid]}")
        messagePositions[message.uuid]?.let {
            notifyItemChanged(it, PARTLY_REFRESH)
        }
    }

    /**
     * Hides the views that rows share, so a recycled holder does not keep views shown for its
     * previous message. The ?. calls let layouts that lack one of these ids skip it.
     */
    private fun resetViews(holder: CommonViewHolder?) {
        holder?.apply {
            getView<View>(R.id.timestamp)?.visibility = View.GONE
            getView<View>(R.id.tv_chatcontent)?.visibility = View.GONE
            getView<View>(R.id.pb_sending)?.visibility = View.GONE
            getView<View>(R.id.retry_send_btn)?.visibility = View.GONE
            getView<View>(R.id.tv_image_view)?.visibility = View.GONE
            getView<View>(R.id.tv_voice_view)?.visibility = View.GONE
            getView<View>(R.id.tv_notify_content)?.visibility = View.GONE
        }
    }

    /**
     * With a null payload, the text, timestamp and resend button are drawn and the adapter
     * registers for state updates. With PARTLY_REFRESH, only the spinner and resend button follow
     * the current state. Any other payload only matches the Revoked branch, which does nothing.
     */
    private fun bindTextMessage(holder: CommonViewHolder?, chatMessage: ChatMessage, payloads: String? = null) {
        val message = chatMessage.message
        holder?.apply {
            val tv_chatcontent = getView<TextView>(R.id.tv_chatcontent)
            val pb_sending = getView<ProgressBar>(R.id.pb_sending)
            val iv_msg_resend = getView<ImageView>(R.id.retry_send_btn)
            // Written on full and partial binds alike, so the map tracks where this message
            // currently sits.
            messagePositions[message.uuid] = adapterPosition
            when {
                payloads == null -> {
                    resetViews(this)
                    bindTimestamp(this, chatMessage)
                    TextLinkHelper.linkify(tv_chatcontent) { context: Context, url: String -> WebViewLauncher.launch(context, url) }
                    tv_chatcontent.visibility = View.VISIBLE
                    // Null content shows an empty string, and unsupported content shows the
                    // localized unknown-type text.
                    val content = when (message.content) {
                        null -> ""
                        is Text -> (message.content as Text).text
                        is CustomTextContent -> (message.content as CustomTextContent).text
                        is PrizeMessageContent -> (message.content as PrizeMessageContent).getDisplayText()
                        else -> AppConfig2.getAppContext().getString(R.string.im_unknown_message_type)
                    }
                    tv_chatcontent.text = TextFormatter.format(content)
                    // The resend button appears only for a Failed message that ContentFilters does
                    // not flag.
                    iv_msg_resend.visibility = if (message.state is Failed && !ContentFilters.isFiltered(message)) View.VISIBLE else View.GONE
                    // Added on each full bind. For text rows it is removed again when the message
                    // reaches Archived, or by removeStateListeners.
                    HMR.getService(ChatService::class.java).addStateListener(message, this@MessageListAdapter)
                    iv_msg_resend.setOnClickListener {
                        RxBus.getDefault().post(ResendMessageEvent(message))
                    }
                }
                // Init, Preparing and Delivering all show the spinner. A full bind hides it
                // through resetViews, so it appears only after the next state callback.
                message.state is Init && payloads == PARTLY_REFRESH -> pb_sending.visibility = View.VISIBLE
                message.state is Preparing && payloads == PARTLY_REFRESH -> pb_sending.visibility = View.VISIBLE
                message.state is Delivering && payloads == PARTLY_REFRESH -> pb_sending.visibility = View.VISIBLE
                message.state is Archived && payloads == PARTLY_REFRESH -> {
                    iv_msg_resend.visibility = View.GONE
                    pb_sending.visibility = View.GONE
                    // A delivered text message needs no further updates, so the adapter stops
                    // listening to it.
                    HMR.getService(ChatService::class.java).removeStateListener(message, this@MessageListAdapter)
                }
                message.state is Failed && payloads == PARTLY_REFRESH -> {
                    iv_msg_resend.visibility = if (ContentFilters.isFiltered(message)) View.GONE else View.VISIBLE
                    pb_sending.visibility = View.GONE
                }
                message.state is Revoked -> {}
            }
        }
    }

    /**
     * Same structure as bindTextMessage. The image is dimmed while a send is pending, and a sector
     * bar shows upload progress during Preparing.
     */
    private fun bindImageMessage(holder: CommonViewHolder?, chatMessage: ChatMessage, payloads: String? = null) {
        val message = chatMessage.message
        holder?.apply {
            val tv_image_view = getView<ImageView>(R.id.tv_image_view)
            val pb_sending = getView<SectorProgressBar>(R.id.pb_sending)
            val iv_msg_resend = getView<ImageView>(R.id.retry_send_btn)
            messagePositions[message.uuid] = adapterPosition
            when {
                payloads == null -> {
                    resetViews(this)
                    bindTimestamp(this, chatMessage)
                    tv_image_view.visibility = View.VISIBLE
                    val url = when (message.content) {
                        is Image -> (message.content as Image).originUrl
                        is CustomImageContent -> (message.content as CustomImageContent).imageUrl
                        else -> ""
                    }
                    // The adapter position is passed so loadImage can tell whether the view was
                    // recycled from another row.
                    loadImage(url, tv_image_view, adapterPosition)
                    // Only finished states (Archived or Failed) draw the image at full alpha 255;
                    // any pending state draws it at 144 of 255.
                    if (message.state is Archived || message.state is Failed) {
                        tv_image_view.imageAlpha = 255
                    } else {
                        tv_image_view.imageAlpha = 144
                    }
                    iv_msg_resend.visibility = if (message.state is Failed && !ContentFilters.isFiltered(message)) View.VISIBLE else View.GONE
                    HMR.getService(ChatService::class.java).addStateListener(message, this@MessageListAdapter)
                    tv_image_view.setOnClickListener {
                        RxBus.getDefault().post(ListImageClickEvent(message, tv_image_view))
                    }
                    iv_msg_resend.setOnClickListener {
                        // The button is hidden at once on tap. Later state callbacks show the
                        // spinner again, or the button if the resend fails.
                        iv_msg_resend.visibility = View.GONE
                        RxBus.getDefault().post(ResendMessageEvent(message))
                    }
                }
                message.state is Init && payloads == PARTLY_REFRESH -> tv_image_view.imageAlpha = 144
                message.state is Preparing && payloads == PARTLY_REFRESH -> {
                    // Only a ScalarProgress value drives the bar, as a fraction scaled to a
                    // percentage: 0.42 becomes 42. Other progress kinds show the bar but leave its
                    // value and the image alpha unchanged.
                    val progress = (message.state as Preparing).progress
                    pb_sending.visibility = View.VISIBLE
                    if (progress is Preparing.ScalarProgress) {
                        pb_sending.progress = (100 * progress.value).toInt()
                        tv_image_view.imageAlpha = 144
                    }
                }
                message.state is Delivering && payloads == PARTLY_REFRESH -> tv_image_view.imageAlpha = 144
                // Upload finished: the bar is filled to 100 and hidden, and the image is drawn
                // opaque.
                message.state is Archived && payloads == PARTLY_REFRESH -> {
                    pb_sending.progress = 100
                    pb_sending.visibility = View.GONE
                    tv_image_view.imageAlpha = 255
                    iv_msg_resend.visibility = View.GONE
                    HMR.getService(ChatService::class.java).addStateListener(message, this@MessageListAdapter)
                }
                // A failed send shows the image opaque, hides the bar, and offers resend unless
                // ContentFilters flags the message.
                message.state is Failed && payloads == PARTLY_REFRESH -> {
                    tv_image_view.imageAlpha = 255
                    iv_msg_resend.visibility = if (ContentFilters.isFiltered(message)) View.GONE else View.VISIBLE
                    pb_sending.visibility = View.GONE
                }
                message.state is Revoked -> {}
            }
        }
    }

    /**
     * Same state handling as bindTextMessage, but the row content comes from the voice player
     * view.
     */
    private fun bindVoiceMessage(holder: CommonViewHolder?, chatMessage: ChatMessage, payloads: String? = null) {
        val message = chatMessage.message
        holder?.apply {
            val tv_voice_view = getView<CIMChatRowVoicePlayerView>(R.id.tv_voice_view)
            val pb_sending = getView<ProgressBar>(R.id.pb_sending)
            val iv_msg_resend = getView<ImageView>(R.id.retry_send_btn)
            messagePositions[message.uuid] = adapterPosition
            when {
                payloads == null -> {
                    resetViews(this)
                    bindTimestamp(this, chatMessage)
                    tv_voice_view.visibility = View.VISIBLE
                    // URL and duration are taken from either the stock Audio content or
                    // CustomAudioContent; other content gives an empty URL and a duration of 0.
                    val url = when (message.content) {
                        is Audio -> (message.content as Audio).url
                        is CustomAudioContent -> (message.content as CustomAudioContent).getAudioUrl()
                        else -> ""
                    }
                    val duration = when (message.content) {
                        is Audio -> (message.content as Audio).duration
                        is CustomAudioContent -> (message.content as CustomAudioContent).getDuration()
                        else -> 0
                    }
                    tv_voice_view.bindData(url, duration, message.uuid, getMessageViewType(chatMessage))
                    iv_msg_resend.visibility = if (message.state is Failed && !ContentFilters.isFiltered(message)) View.VISIBLE else View.GONE
                    HMR.getService(ChatService::class.java).addStateListener(message, this@MessageListAdapter)
                    iv_msg_resend.setOnClickListener {
                        iv_msg_resend.visibility = View.GONE
                        RxBus.getDefault().post(ResendMessageEvent(message))
                    }
                }
                message.state is Init && payloads == PARTLY_REFRESH -> pb_sending.visibility = View.VISIBLE
                message.state is Preparing && payloads == PARTLY_REFRESH -> pb_sending.visibility = View.VISIBLE
                message.state is Delivering && payloads == PARTLY_REFRESH -> pb_sending.visibility = View.VISIBLE
                message.state is Archived && payloads == PARTLY_REFRESH -> {
                    iv_msg_resend.visibility = View.GONE
                    pb_sending.visibility = View.GONE
                    HMR.getService(ChatService::class.java).addStateListener(message, this@MessageListAdapter)
                }
                message.state is Failed && payloads == PARTLY_REFRESH -> {
                    iv_msg_resend.visibility = if (ContentFilters.isFiltered(message)) View.GONE else View.VISIBLE
                    pb_sending.visibility = View.GONE
                }
                message.state is Revoked -> {}
            }
        }
    }

    /**
     * Notify rows change only on a full bind; a partial refresh leaves them as they are.
     */
    private fun bindNotifyMessage(holder: CommonViewHolder?, chatMessage: ChatMessage, payloads: String? = null) {
        val message = chatMessage.message
        if (holder != null && payloads == null) {
            resetViews(holder)
            bindTimestamp(holder, chatMessage)
            // The as? cast means other content types, or missing data, leave the text null instead
            // of throwing.
            val notifyContent = message.content as? MessageListNotifyContent
            val msg = notifyContent?.data?.content
            holder.getView<TextView>(R.id.tv_notify_content)?.text = msg
            holder.getView<TextView>(R.id.tv_notify_content)?.visibility = View.VISIBLE
        }
    }

    /**
     * Gift rows are drawn only on a full bind.
     */
    private fun bindGiftMessage(holder: CommonViewHolder?, chatMessage: ChatMessage, payloads: String? = null) {
        val message = chatMessage.message
        if (holder != null && payloads == null) {
            resetViews(holder)
            bindTimestamp(holder, chatMessage)
            val giftName = holder.getView<TextView>(R.id.gift_prefix)
            val giftIcon = holder.getView<ImageView>(R.id.gift_icon)
            val giftCount = holder.getView<TextView>(R.id.gift_count)
            giftName?.visibility = View.VISIBLE
            giftIcon?.visibility = View.VISIBLE
            giftCount?.visibility = View.VISIBLE
            // The hard cast holds because types 11 and 12 come only from GiftMessageContent.
            val giftContent = message.content as GiftMessageContent
            val prefix = AppConfig2.getAppContext().getString(R.string.im_message_list_send_gift_prefix)
            // A null name falls back to a fixed literal after the localized prefix. The count
            // defaults to 1: a null count shows "x1" and 3 shows "x3".
            giftName?.text = prefix + (giftContent.getName() ?: "礼物")
            giftCount?.text = "x${giftContent.getCount() ?: 1}"
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                ?.with(giftIcon)
                ?.asBitmap()
                ?.load(giftContent.getIconUrl())
                ?.into(giftIcon)
        }
    }

    /**
     * Only the text view is filled; with any other content type the as? cast leaves the text null.
     */
    private fun bindInviteDatingMessage(holder: CommonViewHolder?, chatMessage: ChatMessage, payloads: String? = null) {
        val message = chatMessage.message
        if (holder != null && payloads == null) {
            resetViews(holder)
            bindTimestamp(holder, chatMessage)
            holder.getView<TextView>(R.id.dating_text)?.apply {
                val content = message.content as? InviteDatingContent
                this.text = content?.getText()
            }
        }
    }

    /**
     * Own group invite (type 17). Unlike most binders it does not call resetViews, and null
     * content stops right after the timestamp.
     */
    private fun bindInviteInGroupMessage(holder: CommonViewHolder?, chatMessage: ChatMessage, payloads: String? = null) {
        val message = chatMessage.message
        if (holder != null && payloads == null) {
            bindTimestamp(holder, chatMessage)
            if (message.content == null) {
                return
            }
            // The hard cast holds because type 17 comes only from InviteInGroupContent.
            val inviteInGroupContent = message.content as InviteInGroupContent

            holder.getView<TextView>(R.id.tv_invite_enter_group_title).apply {
                this.text = inviteInGroupContent.getTitle()
            }
            holder.getView<TextView>(R.id.tv_invite_enter_group_subtitle).apply {
                this.text = inviteInGroupContent.getGroupName()
            }
            holder.getView<ImageView>(R.id.iv_group_avatar).apply {
                tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                    ?.with(this)
                    ?.asBitmap()
                    ?.toCircle()
                    ?.load(inviteInGroupContent.getGroupAvatar())
                    ?.into(this)
            }
            // An own invite always shows the "invited" status text.
            holder.getView<TextView>(R.id.tv_invite_enter_group_status).apply {
                this.text = AppConfig2.getAppContext().getString(R.string.im_group_chat_invite_join_group_status_invited)
            }
        }
    }

    /**
     * Invite result (type 18), drawn in the sent-invite layout whoever sent it; the status always
     * shows the "accepted" text.
     */
    private fun bindInviteInGroupResultMessage(holder: CommonViewHolder?, chatMessage: ChatMessage, payloads: String? = null) {
        val message = chatMessage.message
        if (holder != null && payloads == null) {
            bindTimestamp(holder, chatMessage)
            if (message.content == null) {
                return
            }
            // The hard cast holds because type 18 comes only from InviteInGroupResultContent.
            val inviteInGroupResultContent = message.content as InviteInGroupResultContent

            holder.getView<TextView>(R.id.tv_invite_enter_group_title).apply {
                this.text = inviteInGroupResultContent.getTitle()
            }
            holder.getView<TextView>(R.id.tv_invite_enter_group_subtitle).apply {
                this.text = inviteInGroupResultContent.getGroupName()
            }
            holder.getView<ImageView>(R.id.iv_group_avatar).apply {
                tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                    ?.with(this)
                    ?.asBitmap()
                    ?.toCircle()
                    ?.load(inviteInGroupResultContent.getGroupAvatar())
                    ?.into(this)
            }
            holder.getView<TextView>(R.id.tv_invite_enter_group_status).apply {
                this.text = AppConfig2.getAppContext().getString(R.string.im_group_chat_invite_join_group_status_accepted)
            }
        }
    }

    /**
     * User card rows. Every card field is read through as?, so other content gives null title,
     * subtitle and avatar.
     */
    private fun bindUserInfoCardMessage(holder: CommonViewHolder?, chatMessage: ChatMessage, payloads: String? = null) {
        val message = chatMessage.message
        if (holder != null && payloads == null) {
            resetViews(holder)
            bindTimestamp(holder, chatMessage)
            val cardContent = message.content as? UserInfoCardContent

            val uid = cardContent?.uid
            val title = cardContent?.title
            val subtitle = cardContent?.subTitle
            val avatar = cardContent?.avatar
            val cardAvatar = holder.getView<ImageView>(R.id.card_avatar)
            val cardTitle = holder.getView<TextView>(R.id.card_title)
            val cardSubTitle = holder.getView<TextView>(R.id.card_subtitle)
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                ?.with(cardAvatar)
                ?.asBitmap()
                ?.load(avatar)
                ?.toCircle()
                ?.into(cardAvatar)
            cardTitle?.text = title
            cardSubTitle?.text = subtitle
            // The card is made clickable only when the card carries a uid; the tap posts that uid.
            if (uid != null) {
                holder.getView<View>(R.id.card_bg)?.setOnClickListener {
                    RxBus.getDefault().post(UserInfoCardClickEvent(uid))
                }
            }
        }
    }

    /**
     * Received group invite (type 16). It handles both full and partial binds, and the timestamp
     * is rebound even on a partial refresh.
     */
    private fun bindInviteInGroupReceivedMessage(holder: CommonViewHolder?, chatMessage: ChatMessage, payloads: String? = null) {
        val message = chatMessage.message
        if (holder != null) {
            bindTimestamp(holder, chatMessage)
            if (message.content == null) {
                return
            }
            // A partial refresh only toggles the accepted label against the agree button.
            if (payloads == PARTLY_REFRESH) {
                // appExtra equal to "hasAccepted" marks the invite as accepted. Exactly one of the
                // label and the agree button is visible.
                val hasAccepted = message.appExtra == "hasAccepted"
                ViewVisibilityHelper.setViewsVisible(hasAccepted, holder.getView<TextView>(R.id.tv_invite_enter_group_agree_text))
                ViewVisibilityHelper.setViewsVisible(!hasAccepted, holder.getView<TextView>(R.id.btn_invite_enter_group_agree))
            } else {
                val inviteInGroupContent = message.content as InviteInGroupContent

                holder.getView<TextView>(R.id.tv_invite_enter_group_title).apply {
                    this.text = inviteInGroupContent.getTitle()
                }
                holder.getView<TextView>(R.id.tv_invite_enter_group_subtitle).apply {
                    this.text = inviteInGroupContent.getGroupName()
                }
                holder.getView<ImageView>(R.id.iv_group_avatar).apply {
                    tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                        ?.with(this)
                        ?.asBitmap()
                        ?.toCircle()
                        ?.load(inviteInGroupContent.getGroupAvatar())
                        ?.into(this)
                }

                val hasAccepted = message.appExtra == "hasAccepted"
                ViewVisibilityHelper.setViewsVisible(hasAccepted, holder.getView<TextView>(R.id.tv_invite_enter_group_agree_text))
                ViewVisibilityHelper.setViewsVisible(!hasAccepted, holder.getView<TextView>(R.id.btn_invite_enter_group_agree))

                // Offline, the tap only shows a toast. Online, it posts the whole ChatMessage, and
                // the accepted state then shows from appExtra on a later bind.
                holder.getView<View>(R.id.btn_invite_enter_group_agree)
                    .setOnClickListener {
                        if (!tv.athena.util.NetworkUtil.isNetworkAvailable(AppConfig2.getAppContext())) {
                            ToastHelper.showResText(R.string.no_network_try_later)
                            return@setOnClickListener
                        }
                        RxBus.getDefault().post(AcceptJoinGroupClickEvent(chatMessage))
                    }
            }
        }
    }

    /**
     * A timestamp is shown on the first row and wherever the gap to the previous row exceeds five
     * minutes. The row is found with indexOf, which uses equals, so a message not in the list
     * hides the timestamp.
     */
    private fun bindTimestamp(holder: CommonViewHolder?, chatMessage: ChatMessage) {
        if (holder != null) {
            val position = messages.indexOf(chatMessage)
            val currentTimeStampView = holder.getView<TextView>(R.id.timestamp)
            if (position == -1) {
                currentTimeStampView.visibility = View.GONE
                return
            }
            val prevPos = position - 1
            if (prevPos < 0 || prevPos >= messages.size) {
                currentTimeStampView.text = formatTimestamp(chatMessage.message.timestamp)
                currentTimeStampView.visibility = View.VISIBLE
            } else {
                val prevMessage = messages[prevPos]
                // Example: previous row at 10:00:00 and this row at 10:05:01 gives a 301000 ms
                // gap, which is more than 300000, so the time shows. At 10:04:00 the gap is 240000
                // and the time is hidden.
                if (chatMessage.message.timestamp - prevMessage.message.timestamp > 5 * 60 * 1000) {
                    currentTimeStampView.text = formatTimestamp(chatMessage.message.timestamp)
                    currentTimeStampView.visibility = View.VISIBLE
                } else {
                    currentTimeStampView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Loads with a placeholder and 12dp rounded corners. The first branch runs when the view's
     * plain tag is null and records the position under the R.id.tv_image_view key. Otherwise, if
     * the plain tag is not an Int equal to the position, the pending load for the view is cleared
     * before loading again.
     */
    private fun loadImage(url: String, imageView: ImageView, position: Int) {
        if (imageView.tag == null) {
            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                ?.with(imageView)
                ?.asBitmap()
                ?.placeholder(R.drawable.commonbusiness_img_place_holder)
                ?.load(url)
                ?.toRound(tv.athena.util.common.SizeUtils.dp2px(12f).toFloat())
                ?.into(imageView)
            imageView.setTag(R.id.tv_image_view, position)
        } else {
            val prePosition = imageView.tag as? Int
            if (prePosition == null || prePosition != position) {
                tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)?.clear(imageView.context, imageView)
            }

            tv.athena.core.axis.AxisCenter.getService(IImageloaderService::class.java)
                ?.with(imageView)
                ?.asBitmap()
                ?.placeholder(R.drawable.commonbusiness_img_place_holder)
                ?.load(url)
                ?.toRound(tv.athena.util.common.SizeUtils.dp2px(12f).toFloat())
                ?.into(imageView)
        }
    }

    /**
     * Example: a time after today's start gives "HH:mm". After yesterday's start it gives the
     * localized yesterday word plus "HH:mm". Within this year it gives "MM-dd", and anything older
     * gives "yyyy-MM-dd". The before checks are strict, so a time exactly at today's start uses
     * the yesterday form. The Chinese locale is fixed whatever the device setting.
     */
    private fun formatTimestamp(timestamp: Long): String {
        val date = TimeUtils.toDate(timestamp)
        val now = TimeUtils.todayStart()
        val startOfYesterday = TimeUtils.yesterdayStart()
        val startOfYear = TimeUtils.thisYearStart()

        return when {
            now.before(date)            -> SimpleDateFormat("HH:mm", Locale.CHINESE).format(timestamp)
            startOfYesterday.before(date) -> AppConfig2.getAppContext().resources.getString(R.string.im_time_stamp_yesterday) + " " + SimpleDateFormat("HH:mm", Locale.CHINESE).format(timestamp)
            startOfYear.before(date)     -> SimpleDateFormat("MM-dd", Locale.CHINESE).format(timestamp)
            else                         -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(timestamp)
        }
    }

    /**
     * The avatar view's tag holds the position it was last bound at. When the holder comes back at
     * another position, both images are cleared to transparent before reloading, so the previous
     * user's picture does not show meanwhile.
     */
    private fun bindUserHead(holder: CommonViewHolder?, userInfo: UserInfo) {
        holder?.run {
            val userHeadView = getView<BorderSquareImageView>(R.id.iv_userhead)
            userHeadView?.apply {
                val prePosition = tag
                if (prePosition != null && prePosition as Int != adapterPosition) {
                    userHeadView.getMainImageView()?.setImageResource(android.R.color.transparent)
                    userHeadView.getBorder()?.setImageResource(android.R.color.transparent)
                }
                tag = adapterPosition
                // For uid 100001, no click listener is set and a fixed drawable is shown instead
                // of a loaded avatar.
                if (userInfo.uid != 100001L) {
                    userHeadView.setOnClickListener {
                        RxBus.getDefault().post(ListAvatarClickEvent(userInfo.uid))
                    }
                    // Without a main image view the method returns early, which also skips the
                    // border.
                    val avatarImg = userHeadView.getMainImageView() ?: return
                    // The fallback avatar is picked by sex: 2 gives the female default, and any
                    // other value gives the male default.
                    val defaultAvatar = if (userInfo.sex == 2) {
                        R.drawable.default_female_icon
                    } else {
                        R.drawable.default_male_icon
                    }
                    GlideUtils.loadBitmapWithCallbacks(avatarImg, userInfo.avatar, {}, {
                        DatingLogger.error("MessageListAdapter", "loadAvatarError: e = $it")
                    }, defaultAvatar)
                    val borderImg = userHeadView.getBorder() ?: return
                    // The border starts hidden and is shown only when PrivilegeUtils returns a
                    // head-effect URL; it is hidden again if that image fails to load.
                    borderImg.visibility = View.GONE
                    val privilegeUrl = PrivilegeUtils.getHeadEffectUrlIfAny(userInfo.privilege)
                    privilegeUrl?.let {
                        borderImg.visibility = View.VISIBLE
                        GlideUtils.loadBitmapWithCallbacks(borderImg, privilegeUrl, {}, {
                            DatingLogger.error("MessageListAdapter", "loadHeadEffectError: e = $it")
                            borderImg.visibility = View.GONE
                        })
                    }

                } else {
                    val avatarImg = userHeadView.getMainImageView() ?: return
                    avatarImg.setImageResource(R.drawable.msg_list_sys_msg)
                }
            }
        }
    }
}
