/*
 * Asks for camera and microphone permission together through PermissionManager, from either a
 * Fragment or a Context, and turns the outcome into one of two caller lambdas. Each overload wraps
 * the lambdas in its own private listener: a grant runs onComplete, while a denial first runs the
 * base listener's denial handling and then onDenied.
 */
package com.dorvarex.datinglive.commonbusiness.util

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import com.ysbing.ypermission.PermissionManager

/**
 * 申请摄像头与麦克风权限。
 */
object MediaPermissionHelper {

    fun requestCameraAndMicPermission(
        fragment: Fragment,
        onComplete: () -> Unit,
        onDenied: () -> Unit
    ) {
        PermissionManager.requestPermission(
            fragment,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            FragmentPermissionCallback(onComplete, onDenied)
        )
    }

    fun requestCameraAndMicPermission(
        context: Context,
        onComplete: () -> Unit,
        onDenied: () -> Unit
    ) {
        PermissionManager.requestPermission(
            context,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            ContextPermissionCallback(onComplete, onDenied)
        )
    }

    /**
     * Both listener classes have the same bodies, and each overload builds its own one.
     */
    private class FragmentPermissionCallback(
        private val onComplete: () -> Unit,
        private val onDenied: () -> Unit
    ) : PermissionManager.PermissionListener() {
        override fun onPermissionGranted() {
            onComplete.invoke()
        }

        override fun onPermissionDenied(noPermissionsList: List<PermissionManager.NoPermission>) {
            // Keeps PermissionListener's own handling of the denied list, which is not passed on
            // to onDenied.
            super.onPermissionDenied(noPermissionsList)
            onDenied.invoke()
        }
    }

    private class ContextPermissionCallback(
        private val onComplete: () -> Unit,
        private val onDenied: () -> Unit
    ) : PermissionManager.PermissionListener() {
        override fun onPermissionGranted() {
            onComplete.invoke()
        }

        override fun onPermissionDenied(noPermissionsList: List<PermissionManager.NoPermission>) {
            super.onPermissionDenied(noPermissionsList)
            onDenied.invoke()
        }
    }
}
