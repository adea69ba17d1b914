/*
 * Handles missing permissions by offering a settings dialog and always showing a toast, even when
 * no context is available. Both dialog choices exit the room; the settings choice opens system
 * settings first.
 */
package com.galbeto.live.ui

import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.util.PermissionSettingHelper
import com.dorvarex.datinglive.framework.util.ToastHelper

internal class CameraPermissionRetryAction(private val fragment: VideoFragment) : () -> Unit {
    override fun invoke() {
        fragment.context?.let { context ->
            CommonBusinessDialogUtil.showJumpPermissionDialog(context,
                    jumpPermissionCallback = {
                        PermissionSettingHelper(fragment.context).openSettings()
                        fragment.exitRoom()
                    },
                    cancelCallback = {
                        fragment.exitRoom()
                    })
        }
        ToastHelper.showText("请打开麦克风和相机权限，再重试")
    }
}
