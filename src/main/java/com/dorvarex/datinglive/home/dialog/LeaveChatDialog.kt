/*
 * Shows a title-only confirmation dialog before leaving the mic, passing the caller's confirm and
 * cancel callbacks straight to the shared dialog builder.
 */
package com.dorvarex.datinglive.home.dialog

import android.content.Context
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil

object LeaveChatDialog {
    fun showLeaveConfirmDialog(context: Context, confirmCallback: (Boolean) -> Unit, cancelCallback: (Boolean) -> Unit) {
        // The dialog is created and shown in one step, so nothing keeps a reference to it.
        CommonBusinessDialogUtil.createCommonDialog(context,
                CommonBusinessDialogUtil.DialogType.OnlyTitle,
                "还在麦上聊天，确定要下麦？",
                "结束",
                "继续相亲",
                "",
                confirmCallback,
                cancelCallback
        ).show()
    }
}
