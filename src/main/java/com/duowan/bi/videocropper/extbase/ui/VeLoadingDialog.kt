/*
 * Full-screen loading spinner dialog built on BaseDialogFragment. onCreateView inflates the layout
 * on a transparent window. onViewCreated binds the image and title, loads a linear rotation and
 * applies the window style. The rotation runs only between onResume and onPause. show and hide
 * wrap the base show and dismiss with a finishing check, a default tag, listener calls and caught
 * exceptions.
 */
package com.duowan.bi.videocropper.extbase.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yy.bi.videocropper.R
import tv.athena.klog.api.KLog

/**
 * Description : loading 加载框
 */
class VeLoadingDialog : BaseDialogFragment() {

    private var loadingImage: View? = null
    private var titleView: TextView? = null

    private var rootView: View? = null
    /**
     * Passed to setCanceledOnTouchOutside in applyWindowStyle; false means a tap outside does not
     * cancel the dialog.
     */
    private var cancelOnTouchOutside = false

    /**
     * Assigned in onViewCreated, which runs before onResume starts it.
     */
    private lateinit var anim: Animation


    private var loadingListener: IVeLoadingListener? = null
    private var cancelListener: IVeLoadingCancelListener? = null

    private var message: String = ""

    /**
     * 设置 loading 消失时的回调
     * @param listener IVeLoadingCancelListener?
     */
    fun setCancelListener(listener: IVeLoadingCancelListener?) {
        cancelListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rootView = inflater.inflate(R.layout.extbase_layout_ve_loading, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingImage = rootView?.findViewById(R.id.ve_loading_img)
        titleView = rootView?.findViewById(R.id.ve_loading_title)

        anim = AnimationUtils.loadAnimation(context, R.anim.view_rotation_self).apply {
            interpolator = LinearInterpolator()
        }
        applyWindowStyle()
        titleView?.text = message
    }

    private fun applyWindowStyle() {
        dialog?.window?.let {
            it.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            val decorView = it.decorView
            // Sticky immersive mode hides the navigation bar, which reappears only briefly after a
            // swipe, while the layout keeps its size.
            val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }

        dialog?.setCanceledOnTouchOutside(cancelOnTouchOutside)
    }

    fun show(activity: FragmentActivity, tag: String) {
        if (activity.isFinishing) {
            return
        }
        try {
            // An empty tag falls back to common_progress_loading.
            show(activity.supportFragmentManager, if (TextUtils.isEmpty(tag)) "common_progress_loading" else tag)
            // Fires whenever the base show returns without throwing, including when it skipped
            // showing.
            loadingListener?.onShow()
        } catch (e: Exception) {
            KLog.error(TAG, "loading dialog show failed:$e")
        }
    }

    fun hide() {
        // Stops the animation and notifies both listeners before dismissing, so listeners run
        // while the dialog is still attached.
        try {
            loadingImage?.clearAnimation()
            loadingListener?.onDismiss()
            cancelListener?.onDismiss(this)
            dismiss()
            KLog.info(TAG, "Loading Fragment dismiss! Hash: %d Tag:%s", hashCode(), tag)
        } catch (e: Exception) {
            KLog.info(TAG, "loading dialog hide failed:$e")
        }
    }

    override fun onStart() {
        super.onStart()
        val attributes = dialog?.window?.attributes
        attributes?.let {
            // A zero dim amount leaves the screen behind undimmed; reassigning attributes applies
            // the change.
            it.dimAmount = 0.toFloat()
            dialog?.window?.attributes = it
        }
    }

    override fun onPause() {
        super.onPause()
        // The animation runs only while resumed; onResume restarts it.
        loadingImage?.clearAnimation()
    }

    override fun onResume() {
        super.onResume()
        loadingImage?.startAnimation(anim)
    }

    private var viewCache: HashMap<Any, Any>? = null
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        // The base onDestroyView already calls this override, so the cache is cleared twice;
        // clearing an empty map changes nothing.
        super.onDestroyView()
        clearViewCache()
    }


    interface IVeLoadingListener {
        fun onShow()
        fun onDismiss()
    }

    /**
     * Receives the dialog being hidden and is called from hide before dismissal.
     */
    interface IVeLoadingCancelListener {
        fun onDismiss(dialog: VeLoadingDialog)
    }

}
