/*
 * Builds the live room's confirmation, warning and input dialogs by forwarding fixed dialog types,
 * titles and button texts to CommonBusinessDialogUtil. Some texts are literal and others come from
 * string resources, some of them formatted with caller values. The object holds no state, so any
 * method can be called at any time with a usable Context. Results go back to the caller only
 * through the callbacks passed in: Boolean for choice dialogs and String for the room-name input.
 */
package com.galbeto.live.utils

import android.app.Activity
import android.content.Context
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil

/**
 * 直播间对话框工具类
 * 统一管理直播间中的各种对话框
 */
object LiveRoomDialogs {

    /**
     * 显示麦位已占用对话框
     */
    fun showSeatOccupiedDialog(context: Context) {
        // Title and a single button text only, and no callback is passed, so the caller gets no
        // result when the dialog closes.
        CommonBusinessDialogUtil.createSimpleDialog(
            context,
            CommonBusinessDialogUtil.DialogType.OnlyTitle,
            "红娘/月老位置被其他红娘/月老占用了",
            "知道了"
        )
    }
    
    /**
     * 显示下麦确认对话框
     */
    fun showGetOffMicDialog(context: Context, cancelCallback: (Boolean) -> Unit) {
        val endDating = context.getString(R.string.live_room_end_dating_btn_text)
        val continueDating = context.getString(R.string.live_room_continue_dating_btn_text)
        
        // Arguments are positional: title, two button texts, then an empty third text (the slot
        // that holds the checkbox label or subtitle in other calls), a null confirm callback, and
        // the caller's cancel callback as the only result path.
        CommonBusinessDialogUtil.createCommonDialog(
            context,
            CommonBusinessDialogUtil.DialogType.OnlyTitle,
            "确定要下麦？",
            endDating,
            continueDating,
            "",
            null,
            cancelCallback
        )
    }
    
    /**
     * 显示下线确认对话框
     */
    fun showOffLineDialog(context: Context, cancelCallback: (Boolean) -> Unit) {
        val yes = context.getString(R.string.live_room_off_line_text)
        val no = context.getString(R.string.live_room_not_off_line_text)
        
        // Same argument layout as the get-off-mic dialog; only the two button labels differ, taken
        // from the off-line string resources.
        CommonBusinessDialogUtil.createCommonDialog(
            context,
            CommonBusinessDialogUtil.DialogType.OnlyTitle,
            "确认要下麦？",
            yes,
            no,
            "",
            null,
            cancelCallback
        )
    }
    
    /**
     * 显示发送礼物对话框
     */
    fun showSendGiftDialog(
        context: Context,
        confirmCallback: (Boolean) -> Unit,
        cancelCallback: (Boolean) -> Unit,
        touchOutsideCallback: (Boolean) -> Unit
    ) {
        // The only dialog here with a checkbox, whose label is passed in the third-text slot, and
        // the only one that forwards a touch-outside callback as well as confirm and cancel.
        CommonBusinessDialogUtil.createCommonDialog(
            context,
            CommonBusinessDialogUtil.DialogType.TitleAndCheckbox,
            "赠送该礼物消耗1朵玫瑰",
            "取消",
            "赠送",
            "以后不再弹出",
            confirmCallback,
            cancelCallback,
            touchOutsideCallback
        )
    }
    
    /**
     * 显示购买玫瑰对话框
     */
    fun showBuyRoseDialog(context: Context, confirmCallback: (Boolean) -> Unit) {
        // Only the confirm callback is passed; cancel gets null, so cancelling reports nothing to
        // the caller.
        CommonBusinessDialogUtil.createCommonDialog(
            context,
            CommonBusinessDialogUtil.DialogType.OnlyTitle,
            "您的玫瑰不足，是否立即购买？",
            "取消",
            "购买",
            "",
            confirmCallback,
            null
        )
    }
    
    /**
     * 显示玫瑰不足对话框
     */
    fun showRoseNotEnoughDialog(context: Context, confirmCallback: (Boolean) -> Unit) {
        // Every text comes from resources, and the fourth text is shown as a subtitle because the
        // type is TitleAndSubtitle.
        CommonBusinessDialogUtil.createCommonDialog(
            context,
            CommonBusinessDialogUtil.DialogType.TitleAndSubtitle,
            context.getString(R.string.live_room_rose_not_enough),
            context.getString(R.string.commonresource_text_cancel),
            context.getString(R.string.live_room_rose_not_enough_confirm),
            context.getString(R.string.live_room_rose_not_enough_subtitle),
            confirmCallback
        )
    }
    
    /**
     * 显示房间名称输入对话框
     */
    fun showRoomNameDialog(activity: Activity, roomName: String, confirmCallback: (String) -> Unit) {
        val title = activity.getString(R.string.host_setting_item_room_name)
        val hint = activity.getString(R.string.host_setting_item_room_name_hint)
        // Needs an Activity rather than a plain Context; the current roomName pre-fills the input,
        // and the entered text is passed to confirmCallback.
        CommonBusinessDialogUtil.showTextInputDialog(
            activity, title, confirmCallback, roomName, hint, 15
        )
    }
    
    /**
     * 显示加入群聊对话框
     */
    fun showJoinGroupDialog(
        context: Context,
        groupName: String,
        memberCount: Int,
        needRose: Int,
        confirmCallback: (Boolean) -> Unit
    ) {
        // The title is formatted with groupName and the subtitle with memberCount; after two
        // nulls, a tenth argument carries the rose cost formatted with needRose.
        CommonBusinessDialogUtil.createCommonDialog(
            context,
            CommonBusinessDialogUtil.DialogType.TitleAndSubtitle,
            context.getString(R.string.current_group, groupName),
            context.getString(R.string.commonresource_text_cancel),
            context.getString(R.string.join_group_confirm),
            context.getString(R.string.group_member_count, memberCount),
            confirmCallback,
            null,
            null,
            context.getString(R.string.join_group_cost, needRose)
        )
    }
}
