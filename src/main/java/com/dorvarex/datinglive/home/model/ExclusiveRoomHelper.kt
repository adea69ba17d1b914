/*
 * Asks the current user to confirm entering an exclusive room with a given sid, then either sends
 * an interconnect apply request or, for male users short of roses, offers a recharge. Control
 * flows from enterExclusiveRoom's confirm dialog into a rose check, then to applyInterConnect or
 * to showRoseShortageDialog, whose positive button leads to openRoseRecharge. The object holds no
 * state; every service is looked up through AxisCenter on each call.
 */
package com.dorvarex.datinglive.home.model

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.repository.FriendRelationApi
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.util.RoseConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.DialogHelper
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.home.R
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.reven.WalletApi
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

object ExclusiveRoomHelper {

    /**
     * Male users get the title-and-subtitle dialog, whose subtitle shows the per-minute rose
     * price; other users see only the title.
     */
    fun enterExclusiveRoom(context: Context, sid: Long) {
        // Users whose info is unavailable are treated as male
        val isMale = AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(AuthModelHolder.getUid())?.sex ?: 1 == 1
        CommonBusinessDialogUtil.createCommonDialog(
                context,
                if (isMale) CommonBusinessDialogUtil.DialogType.TitleAndSubtitle else CommonBusinessDialogUtil.DialogType.OnlyTitle,
                context.getString(R.string.home_dialog_to_exclusive_room_title),
                context.getString(R.string.commonresource_text_cancel),
                context.getString(R.string.home_dialog_to_exclusive_room_apply),
                context.getString(R.string.home_dialog_to_exclusive_room_subtitle, RoseConfig.getPrivateRoomRosePerMinute()),
                { _ ->
                    AxisCenter.getService(WalletApi::class.java)?.let {
                        // Only male users need enough roses before applying
                        if (!it.isRoseEnough(RoseConfig.getPrivateRoomRosePerMinute()) && isMale) {
                            showRoseShortageDialog(context, true, RoseConfig.getPrivateRoomRosePerMinute())
                        } else {
                            applyInterConnect(sid)
                        }
                    }
                },
                { }
        ).show()
    }

    /**
     * The request result only reaches the log and a toast on success; a failure is logged with its
     * error code and exception, and the user sees nothing.
     */
    private fun applyInterConnect(sid: Long) {
        FriendRelationApi.applyInterConnect(sid, object : IMessageCallback3<String?> {
            override fun onMessageSuccess(data: String?, code: Int, msg: String) {
                handleApplyResponse(data, code, msg)
            }

            private fun handleApplyResponse(response: String?, code: Int, msg: String) {
                ToastHelper.showText("")
                DatingLogger.info("ExclusiveLiveApply", "applyInterConnect response=$response  code=$code")
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info("ExclusiveLiveApply", "applyInterConnect onMessageFail  errorCode=$errorCode$ex")
            }
        })
    }

    /**
     * Here isExclusive is only ever passed as true, so the exclusive-room message is the one
     * shown; rose is inserted into the message text.
     */
    private fun showRoseShortageDialog(context: Context, isExclusive: Boolean, rose: Int) {
        // 弹框
        val builder = AlertDialog.Builder(context)
        if (isExclusive) {
            builder.setMessage("专属相亲需要消耗${rose}个玫瑰，请充值后再进入")
        } else {
            builder.setMessage("一次相亲消耗${rose}个玫瑰，请充值后再进入")
        }
        builder.setPositiveButton("") { _, which ->
            openRoseRecharge(context)
        }
        builder.setNegativeButton("") { _, which ->

        }
        // The window is adjusted after create and before show so that the dialog appears centred
        // and at full screen width.
        val dialog = builder.create()
        val window = dialog.window
        window?.run {
            setGravity(Gravity.CENTER)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.setCanceledOnTouchOutside(true)
        DialogHelper.showDialog(dialog)
    }

    private fun openRoseRecharge(context: Context) {
        // The context must be an Activity, because it is cast before opening the rose purchase
        // screen.
        AxisCenter.getService(WalletApi::class.java)?.let { it.toRoseActivity(context as Activity) }
    }
}
