/*
 * Builds AlertDialogs with a transparent window background that fills the screen width, 0.8
 * dimming behind, and close on outside touch. They come in centred and bottom-anchored forms. The
 * bottom forms add a slide animation style, and one of them takes a ready View instead of a layout
 * id. Every builder passes the dialog to DialogHelper.prepare as its last step and returns it
 * without showing it. Callers must call show themselves.
 */
package com.dorvarex.datinglive.framework.util

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dorvarex.datinglive.framework.R
import com.dorvarex.datinglive.framework.platform.DialogHelper

object DialogCommentUtils {
    interface AlertCallback {
        fun onClick(isLeft: Boolean)
    }

    /**
     * 在屏幕中央显示弹窗
     */
    fun createCenteredDialog(context: Context?, layoutId: Int): AlertDialog {
        // The context may be null here. It goes straight to the Builder and to
        // LayoutInflater.from.
        val dlg = AlertDialog.Builder(context).create()
        dlg.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)// 显示在屏幕中央
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//宽度为全屏，高度为wrap_content
            //设置背景透明度，0为完全透明，1为全黑。
            val params = attributes
            // Only the copy read from attributes is changed. Assigning it back is what makes the
            // new dim amount take effect.
            params.dimAmount = 0.8F
            attributes = params
            // 弹窗背后变暗
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        dlg.setCanceledOnTouchOutside(true) //设置点击弹窗外部,取消弹窗
        // The layout is inflated with a null parent, so its root's own width and height attributes
        // are not applied. The zero spacing removes the dialog's default padding around the view.
        dlg.setView(LayoutInflater.from(context).inflate(layoutId, null), 0, 0, 0, 0)
        // Runs only after both the window and the content are set up.
        DialogHelper.prepare(dlg)
        return dlg
    }

    /**
     * 使用AlertDialog来实现底部弹窗效果
     */
    fun createBottomDialog(context: Context?, layoutId: Int): AlertDialog {
        // Unlike the centred form, this one sets the content view before it configures the window.
        val dlg = AlertDialog.Builder(context).create()
        dlg.setCanceledOnTouchOutside(true) //设置点击弹窗外部,取消弹窗
        dlg.setView(LayoutInflater.from(context).inflate(layoutId, null), 0, 0, 0, 0)
        dlg.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)// 显示在屏幕底部
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//宽度为全屏，高度为wrap_content
            //设置背景透明度，0为完全透明，1为全黑。
            val params = attributes
            params.dimAmount = 0.8F
            attributes = params
            // 弹窗背后变暗
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            //设置动画
            setWindowAnimations(R.style.framework_dialog_bottom_anim)
        }
        DialogHelper.prepare(dlg)
        return dlg
    }

    /**
     * 使用AlertDialog来实现底部弹窗效果
     */
    fun createBottomDialogWithView(context: Context?, view: View): AlertDialog {
        val dlg = AlertDialog.Builder(context).create()
        dlg.setCanceledOnTouchOutside(true) //设置点击弹窗外部,取消弹窗
        // The caller's view is used as it is, with no inflation and no padding.
        dlg.setView(view, 0, 0, 0, 0)
        dlg.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)// 显示在屏幕底部
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//宽度为全屏，高度为wrap_content
            //设置背景透明度，0为完全透明，1为全黑。
            val params = attributes
            params.dimAmount = 0.8F
            attributes = params
            // 弹窗背后变暗
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            //设置动画
            setWindowAnimations(R.style.framework_dialog_bottom_anim)
        }
        DialogHelper.prepare(dlg)
        return dlg
    }
}
