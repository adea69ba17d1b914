/*
 * Handles a denied permission with a dialog whose confirm opens system settings and whose cancel
 * does nothing, plus a toast shown even without a context. Unlike the camera retry action, neither
 * choice exits the room.
 */
package com.galbeto.live.ui

import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.util.PermissionSettingHelper
import com.dorvarex.datinglive.framework.util.ToastHelper

internal class MicPermissionDeniedAction(private val fragment: VideoFragment) : () -> Unit {
    override fun invoke() {
        fragment.context?.let { context ->
            CommonBusinessDialogUtil.showJumpPermissionDialog(context,
                    jumpPermissionCallback = {
                        val helper = PermissionSettingHelper(fragment.context)
                        helper.openSettings()
                    },
                    cancelCallback = {})
        }
        ToastHelper.showText("请打开麦克风和相机权限，再申请上麦")
    }
}
