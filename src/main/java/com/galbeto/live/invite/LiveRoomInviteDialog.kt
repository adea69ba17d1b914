/*
 * Builds and shows the room invite dialog, with helpers for entering the room and buying roses.
 * showInviteDialog picks a layout by room type, may switch the builder to an on-mic ticket, shows
 * the dialog, and then starts an 11-tick countdown and an 18-second timeout. Both disposables and
 * a shared BooleanRef go to the confirm, cancel and dismiss listeners. Confirm sets the flag when
 * it enters the room so cancel skips the refusal, and the dismiss listener disposes both timers.
 * The rest fills in titles, button text, names and avatars from matcher and the optional info.
 */
package com.galbeto.live.invite

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.galbeto.live.LiveRoomStarter
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.util.UserIdUtil
import com.dorvarex.datinglive.framework.platform.showDialog
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.reven.TicketApi
import com.dorvarex.datinglive.reven.WalletApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.util.common.SizeUtils
import tv.athena.widget.image.CircleImageView

object LiveRoomInviteDialog {

    /**
     * matcher fills the inviter half and info the second user half, which may be null. A roseCount
     * above zero makes ConfirmClickListener check the rose balance.
     */
    fun showInviteDialog(context: Context, matcher: LiveRoomUserInfo,
                         info: LiveRoomUserInfo?, roseCount: Int, builder: LiveRoomBuilder) {
        val dialog = AlertDialog.Builder(context).create()
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.CENTER)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // 根据房间类型加载不同布局
        val layoutId = when(builder.mRoomType) {
            0 -> R.layout.live_room_dialog_invite
            1 -> R.layout.live_room_dialog_invite_vip
            2 -> R.layout.invite_to_official_dating_room_dialog_layout
            else -> R.layout.live_room_dialog_invite
        }
        val view = LayoutInflater.from(context).inflate(layoutId, null)

        if (builder.mRoomType == 2 && builder.isOfficialRoomOwner) {
            view.findViewById<View>(R.id.liveroom_layout_invite_user).visibility = View.GONE
        }

        // 普通房需消耗玫瑰时，男性用户若有上麦券则使用上麦券
        if (builder.mRoomType == 0 && roseCount > 0) {
            AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(AuthModelHolder.getUid())?.let { userInfo ->
                if (userInfo.sex == 1) {
                    AxisCenter.getService(TicketApi::class.java)?.let {
                        if (it.hasValidOnMicTicket()) {
                            view.findViewById<TextView>(R.id.liveroom_tv_on_mic_ticket).visibility = View.VISIBLE
                            // Setting useOnMicTicket makes ConfirmClickListener skip the rose
                            // balance check and enter directly.
                            builder.useOnMicTicket = true
                        }
                    }
                }
            }
        }

        dialog.setView(view, SizeUtils.dp2px(29f), 0, SizeUtils.dp2px(29f), 0)
        // Showing must come before any dialog.findViewById call, because AlertDialog installs the
        // view given to setView only when it is created. Lookups made earlier would return null,
        // and the .text assignments would throw.
        dialog.showDialog()
        dialog.setCanceledOnTouchOutside(false)
        // interval(0, 1s).take(11) emits 0 through 10, the first at once, so the label counts from
        // 10s down to 0s and the dialog closes about 10 seconds in. Ticks are delivered on the
        // main thread for the view updates.
        var countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS).take(11L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountdownConsumer(dialog))
        val autoDismissTask = DismissTimeoutTask(dialog)
        // Shared by the confirm and cancel listeners; it becomes true once the user has entered
        // the room.
        val userStartedLive = Ref.BooleanRef().apply { element = false }
        // This 18000 ms task dismisses the dialog even after the countdown is stopped, as
        // ConfirmClickListener does before it shows the purchase dialog.
        val timeoutDisposable = AndroidSchedulers.mainThread().scheduleDirect(autoDismissTask, 18000, TimeUnit.MILLISECONDS)
        // 取消按钮
        dialog.findViewById<TextView>(R.id.liveroom_tv_cancel).setOnClickListener(
                RefuseClickListener(dialog, userStartedLive, timeoutDisposable, builder, matcher, context, roseCount, info))
        // 确定按钮
        if (!builder.forceOnMic && (builder.mRoomType != 1 && builder.mRoomType != 2)) {
            dialog.findViewById<TextView>(R.id.liveroom_tv_ok).text = "去看看"
        } else {
            dialog.findViewById<TextView>(R.id.liveroom_tv_ok).text = "接受"
        }
        // 标题
        if (matcher.sex == 1) {
            dialog.findViewById<TextView>(R.id.textView).text = "月老邀请你相亲"
            dialog.findViewById<TextView>(R.id.textView22).text = "月老"
        } else {
            dialog.findViewById<TextView>(R.id.textView).text = "红娘邀请你相亲"
            dialog.findViewById<TextView>(R.id.textView22).text = context.getString(R.string.liveroom_invite_matcher)
        }
        // For room type 2, this replaces the title that was set just above.
        if (builder.mRoomType == 2) {
            if (builder.isOfficialRoomOwner) {
                // The role text follows the current user's sex, where value 1 picks the male
                // string, and falls back to the female string when the user service or info is
                // missing.
                dialog.findViewById<TextView>(R.id.textView).text = Html.fromHtml("<font color=\"#ffe400\">相亲广场</font>邀请你上麦为本场${AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(UserIdUtil.getUserId())?.let { if(it.sex == 1) context.getString(R.string.commonBusiness_matcher_male) else context.getString(R.string.commonBusiness_matcher_female) } ?: context.getString(R.string.commonBusiness_matcher_female)}")
            } else dialog.findViewById<TextView>(R.id.textView).text = Html.fromHtml("<font color=\"#ffe400\">相亲广场</font>邀请你相亲")
        }
        // VIP房无需玫瑰时隐藏消耗提示
        if (builder.mRoomType == 1 && roseCount <= 0) {
            dialog.findViewById<TextView>(R.id.consumeRoseText).visibility = View.GONE
        }


        // 确定按钮
        dialog.findViewById<TextView>(R.id.liveroom_tv_ok).setOnClickListener(
                ConfirmClickListener(dialog, userStartedLive, countdownDisposable, timeoutDisposable, builder, matcher, context, roseCount, info))

        // Registered after both disposables exist, so any dismissal, whether by button, countdown
        // or timeout, disposes both.
        dialog.setOnDismissListener(DismissListener(countdownDisposable, timeoutDisposable))

        // 邀请人昵称
        dialog.findViewById<TextView>(R.id.liveroom_tv_nickname1).text = matcher.nickName ?: ""
        // 另一位用户的昵称、年龄、城市
        info?.let { user ->
            dialog.findViewById<ImageView>(R.id.liveroom_iv_nul_user).visibility = View.INVISIBLE
            dialog.findViewById<ConstraintLayout>(R.id.liveroom_layout_user).visibility = View.VISIBLE

            dialog.findViewById<TextView>(R.id.liveroom_tv_nickname2).text = user.nickName
            dialog.findViewById<TextView>(R.id.liveroom_tv_user_info).text = context.getString(R.string.liveroom_invite_user_info, user.age, user.city
                    ?: "未知")
        } ?: let {
            dialog.findViewById<ImageView>(R.id.liveroom_iv_nul_user).visibility = View.VISIBLE
            dialog.findViewById<ConstraintLayout>(R.id.liveroom_layout_user).visibility = View.INVISIBLE
        }
        GlideUtils.loadWithPlaceholder(dialog.findViewById(R.id.liveroom_iv_pic1), matcher.avatarUrl, R.color.commonresource_bg_image_default)
        GlideUtils.loadWithPlaceholder(dialog.findViewById<CircleImageView>(R.id.liveroom_iv_avatar1), matcher.avatarUrl, R.color.framework_default_color)
        // With info null, a null url is passed for the second user's images, together with the
        // placeholder color.
        GlideUtils.loadWithPlaceholder(dialog.findViewById(R.id.liveroom_iv_pic2), info?.avatarUrl, R.color.commonresource_bg_image_default)
        GlideUtils.loadWithPlaceholder(dialog.findViewById<CircleImageView>(R.id.liveroom_iv_avatar2), info?.avatarUrl, R.color.framework_default_color)


    }

    /**
     * Marks the builder as started from an invite before joining the room or bringing it to the
     * foreground; both entering paths of ConfirmClickListener call it.
     */
    internal fun startLiveRoomFromInvite(context: Context, builder: LiveRoomBuilder) {
        builder.startLiveRoomFrom = "FromInvite"
        LiveRoomStarter.joinLiveRoomOrForeground(context, builder)
    }

    /**
     * isExclusive comes from room type 1 in ConfirmClickListener and only selects the message. Buy
     * opens recharge, cancel does nothing, and touching outside closes the dialog.
     */
    internal fun showPurchaseRoseDialog(context: Context, isExclusive: Boolean, roseCount: Int) {
        AlertDialog.Builder(context).apply {
            if (isExclusive) setMessage("专属相亲需要消耗${roseCount}个玫瑰，请充值后再进入")
            else setMessage("一次相亲消耗${roseCount}个玫瑰，请充值后再进入")
            setPositiveButton("购买", PurchaseClickListener(isExclusive, roseCount, context))
            setNegativeButton("取消", NoopClickListener)
        }.create().apply {
            window?.run {
                setGravity(Gravity.CENTER)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }.apply {
            setCanceledOnTouchOutside(true)
        }.showDialog()
    }

    /**
     * Does nothing when no wallet service is registered.
     */
    internal fun navigateToRoseRecharge(context: Context) {
        AxisCenter.getService(WalletApi::class.java)?.toRoseActivity(context)
    }
}
