/*
 * Restyles the one-key login screen of the verification SDK by searching the current activity's
 * view tree for known texts, then runs it in one of two modes. onCreate links the presenter,
 * starts its token refresh and reads the background bitmap's size. Each onResume runs
 * findAndStyleViews until the masked number view has been found. If the bind-phone button text is
 * present, uiEnabled turns false, the window is dimmed and BindPhoneDialog is shown. Otherwise the
 * login button is restyled and a scrolling background is inserted. foundView is the shared result
 * slot of every search and is cleared after each use.
 */
package com.dorvarex.datinglive.login.ui.jiguang

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.LoadingDialog
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.events.FinishActivityEvent
import com.dorvarex.datinglive.login.interfaces.JiGuangLoginContract
import com.dorvarex.datinglive.login.utils.LoginUtils

/**
 * <p>极光认证一键登录SDK界面
 *
 * @see JiGuangLoginContract
 */
class JiGuangLoginView(jiGuangActivity: Activity) : JiGuangLoginContract.View {

    private val activity = jiGuangActivity
    private val presenter: JiGuangLoginContract.Presenter = JiGuangPresenter(activity)
    private var loadingDialog: LoadingDialog? = null
    private var backgroundImageView: ImageView? = null
    private var scrollAnimator: ValueAnimator? = null

    /**
     * Source pixel size of the background drawable; a zero in either one stops the scroll
     * animation from starting.
     */
    private var bgImageSrcWidth = 0
    private var bgImageSrcHeight = 0

    /**
     * Output of findViewContaining. Each caller reads it right after a search and resets it to
     * null so that the next search starts empty.
     */
    private var foundView: View? = null
    private var phoneNumberView: TextView? = null
    private var loginTextView: TextView? = null
    private var bindPhoneTextView: TextView? = null
    private var loginLayout: RelativeLayout? = null

    /**
     * Stays true until findAndStyleViews finds the bind-phone text; while false, the loading
     * dialog calls and the background animation are skipped.
     */
    private var uiEnabled = true
    private var bindPhoneDialog: BindPhoneDialog? = null


    /**
     * Registers this view with the presenter before the presenter's event registration and token
     * refresh run, so any callback they trigger already has a view to reach.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter.setView(this)
        HiidoEventReporter.reportJiGuangViewCreate()
        //注册RxEvent
        presenter.registerRxEvent()

        presenter.refreshToken()

        initBackgroundSize()

        LoginUtils.initJiGuang()
        LoginUtils.initWithActivity(activity)
    }

    /**
     * With inJustDecodeBounds only the image header is decoded, so the width and height are filled
     * in without allocating the bitmap.
     */
    private fun initBackgroundSize() {
        val bfOp = BitmapFactory.Options()
        bfOp.inJustDecodeBounds = true
        BitmapFactory.decodeResource(activity.resources, R.drawable.login_dl_main_bg, bfOp)
        bgImageSrcWidth = bfOp.outWidth
        bgImageSrcHeight = bfOp.outHeight
        DatingLogger.info(TAG, "bgImageSrcWidth=${bgImageSrcWidth}, bgImageSrcHeight=$bgImageSrcHeight")
    }

    /**
     * The SDK's widgets are only searched for here, once they have been laid out; the guard at the
     * top of findAndStyleViews makes later resumes no-ops.
     */
    override fun onResume() {
        HiidoEventReporter.onResume()
        findAndStyleViews()
    }

    private fun showBindPhoneDialog(phone: String, termsUrl: String) {
        bindPhoneDialog = BindPhoneDialog(activity, presenter, phone, termsUrl)
        bindPhoneDialog?.show()
    }

    /**
     * Does nothing unless setupLoginButton has already created backgroundImageView, so the
     * animation only starts in login mode.
     */
    override fun onAttachedToWindow() {
        backgroundImageView?.let { if (uiEnabled) startScrollAnimation(it) }
    }

    /**
     * Only the back key is handled; other keys pass through with no effect.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监测返回键，销毁极光界面
            RxBus.getDefault().post(FinishActivityEvent())
        }
    }

    /**
     * Cancelling the infinite animator stops its listener from scrolling a view after the screen
     * is gone.
     */
    override fun onDestroy() {
        presenter.release()
        scrollAnimator?.cancel()
        hideLoadingView()
    }

    /**
     * The dialog is created lazily and reused by repeated shows; hideLoadingView drops it, so the
     * next show builds a fresh one.
     */
    override fun showLoadingView() {
        if (!uiEnabled) return
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity)
        }
        loadingDialog?.show()
    }

    override fun hideLoadingView() {
        if (!uiEnabled) return
        loadingDialog?.apply { dismiss() }
        loadingDialog = null
    }

    /**
     * Closes the dialog, confirms with a toast, then closes the SDK's own login activity.
     */
    override fun onBindPhoneSuccess() {
        bindPhoneDialog?.dismissDialog()
        ToastHelper.showResText(R.string.login_jiguang_bing_phone_success)
        JVerificationInterface.dismissLoginAuthActivity()
    }

    /**
     * An empty message dismisses the dialog with no toast.
     */
    override fun onBindPhoneFailed(code: Int, msg: String) {
        bindPhoneDialog?.dismissDialog()
        if (msg.isNotEmpty()) {
            ToastHelper.showText(msg)
        }
    }

    /**
     * Forwards to the SDK's login row found in setupLoginButton; without it, this does nothing.
     */
    override fun login() {
        loginLayout?.callOnClick()
    }

    private fun findAndStyleViews() {
        // phoneNumberView is only set when the masked number is found, so a failed search is
        // retried on the next resume.
        if (phoneNumberView != null) return

        val windows = activity.window
        val contentView = windows.decorView.findViewById<FrameLayout>(android.R.id.content)
        // Expects the SDK layout to be the first child of the content frame and a RelativeLayout;
        // any other type makes the cast throw.
        val relativeLayout = contentView.getChildAt(0) as RelativeLayout
        val statusBar = relativeLayout.getChildAt(0)
        statusBar.visibility = View.GONE

        // 查找显示掩码手机号的控件
        try {
            findViewContaining(relativeLayout,"****")
        } catch (e: Exception) {
            DatingLogger.info(TAG, "find  \"****\" occurs exception: ${e.message}")
        }
        phoneNumberView = foundView as? TextView
        foundView = null

        val bindPhoneStr = activity.getString(R.string.login_jiguang_one_key_bind_phone_dialog_bind_phone_bt_text)
        // Searches the whole content frame rather than only the SDK layout.
        try {
            findViewContaining(contentView, bindPhoneStr)
        } catch (e: Exception) {
            DatingLogger.info(TAG, "find ${bindPhoneStr} occurs exception: ${e.message}")
        }
        bindPhoneTextView = foundView as? TextView
        foundView = null
        // Finding the bind-phone text selects bind mode (uiEnabled false); not finding it selects
        // login mode.
        uiEnabled = bindPhoneTextView == null

        if (uiEnabled) {
            setupLoginButton(relativeLayout, contentView)
        } else {
            setupWindowAndTerms(relativeLayout)
        }
    }

    /**
     * Depth-first search that stores the first TextView whose non-empty text contains the given
     * string. It throws to unwind the recursion at once, so callers catch the exception and then
     * read foundView. When no match exists, nothing is thrown and foundView is left as it was.
     */
    private fun findViewContaining(viewGroup: ViewGroup, contain: String) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup) {
                findViewContaining(child, contain)
            } else if (child is TextView) {
                val text = (child as TextView).let {
                    if (TextUtils.isEmpty(it.text)) {
                        null
                    } else {
                        it.text
                    }
                }
                if (text != null && text.contains(contain)) {
                    foundView = child
                    throw Exception("Found the target view, interrupt the recursive.")
                }
            }
        }
    }

    private fun startScrollAnimation(view: View) {
        // Both sizes come from initBackgroundSize; a zero means the drawable's bounds were not
        // read.
        if (bgImageSrcWidth == 0 || bgImageSrcHeight == 0) return
        // Values run from 0 to 2 over 20 s and then reverse, forever; the listener reacts only to
        // the direction of change, not to the value.
        scrollAnimator = ValueAnimator.ofFloat(0f, 2f)
        scrollAnimator?.duration = 20000L
        scrollAnimator?.addUpdateListener(ScrollUpdateListener(view))
        scrollAnimator?.repeatMode = ValueAnimator.REVERSE
        scrollAnimator?.repeatCount = ValueAnimator.INFINITE
        scrollAnimator?.start()
    }


    private fun setupLoginButton(relativeLayout: RelativeLayout, contentView: FrameLayout) {
        // 登录按钮
        val loginBtStr = activity.getString(R.string.login_one_key_login_locale_phone_number)
        try {
            findViewContaining(relativeLayout, loginBtStr)
        } catch (e: Exception) {
            DatingLogger.info(TAG, "find ${loginBtStr} occurs exception: ${e.message}")
        }
        loginTextView = foundView as? TextView
        foundView = null
        val phoneNumber = phoneNumberView
        val loginTv = loginTextView

        if (phoneNumber == null || loginTv == null) return
        loginTv.gravity = Gravity.CENTER
        // Example: with a button text of length 6, indices 0–5 are bold, index 6 is the newline,
        // and the size span covers index 7 up to the end, that is, the phone number.
        val spannableStringBuilder = SpannableStringBuilder("$loginBtStr\n${phoneNumber.text}")
        val boldSpan = StyleSpan(Typeface.BOLD)
        val sizeSize = activity.resources.getDimensionPixelSize(R.dimen.login_text_size_11_sp)
        val textSizeSpan = AbsoluteSizeSpan(sizeSize)
        spannableStringBuilder.setSpan(boldSpan, 0, loginBtStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(
            textSizeSpan,
            loginBtStr.length + 1,
            spannableStringBuilder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        loginTv.movementMethod = LinkMovementMethod.getInstance()
        loginTv.text = spannableStringBuilder
        val loginDrawable = activity.getDrawable(R.drawable.login_dl_phone_login)
        loginTv.setCompoundDrawablesWithIntrinsicBounds(loginDrawable, null, null, null)
        loginTv.compoundDrawablePadding =
            activity.resources.getDimensionPixelSize(R.dimen.commonresource_5dp)
        // The row's click is sent to the parent layout, so the SDK's own handler for that layout
        // runs.
        loginTv.isClickable = false
        loginTv.isFocusable = false
        loginLayout = loginTv.parent as? RelativeLayout
        loginTv.setOnClickListener {
            loginLayout?.callOnClick()
        }

        var index = 0
        val backgroundDrawable =
            ImageView(activity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // Index 0 places the image behind the SDK layout; the cover image at index 1 then
                // sits between the background and the SDK layout.
                contentView.addView(this, index)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(R.drawable.login_dl_main_bg)
            }
        backgroundImageView = backgroundDrawable

        index += 1
        ImageView(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            contentView.addView(this, index)
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.login_dl_main_bg_cover)
        }

        // Starts the background 500 px offset to the left before the animator begins moving it by
        // single pixels.
        backgroundDrawable.scrollBy(-500, 0)
    }

    private fun setupWindowAndTerms(relativeLayout: RelativeLayout) {
        val window = activity.window
        val attributes = window.attributes
        // Replaces the window flags with keep-screen-on and makes the window half transparent
        // behind the dialog.
        attributes.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        attributes.alpha = 0.5f
        window.attributes = attributes
        activity.window.decorView.setBackgroundColor(Color.TRANSPARENT)
        // 背景灰暗
        activity.window.decorView.background = activity.getDrawable(R.drawable.login_jiguang_transparent_bg)
        loginLayout = bindPhoneTextView?.parent as? RelativeLayout
        val termsStartTag = "\u300A"
        val termsStopTag = "\u300B"
        try {
            findViewContaining(relativeLayout, termsStartTag)
        } catch (e: Exception) {
            DatingLogger.info(TAG, "find terms occurs exception: ${e.message}")
        }
        val termsView: TextView? = foundView as? TextView
        foundView = null
        // A missing view gives empty text, so the substring step below is skipped.
        var result = termsView?.text?.toString() ?: ""
        if (result.isNotEmpty()) {
            val ifFirst = result.indexOf(termsStartTag)
            val ifNext = result.indexOf(termsStopTag)
            // This takes the text between the first 《 and the first 》. If either bracket is
            // missing, the text is kept as it is.
            if (ifFirst >= 0 && ifNext > ifFirst) {
                // Example: for the text "A《B》C", ifFirst is 1 and ifNext is 3, so "B" is passed as
                // the argument to the title string.
                result = activity.getString(R.string.login_bind_phone_agree_terms_title, result.subSequence(ifFirst + 1, ifNext))
            }
        }
        // In this mode the dialog replaces the SDK's button, and the bind-phone flow continues
        // through the presenter it receives.
        showBindPhoneDialog(phoneNumberView?.text.toString(), result)
    }

    /**
     * Moves the view by one pixel per frame, so the total distance depends on the frame rate
     * rather than on the animated value.
     */
    private class ScrollUpdateListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {

        /**
         * Starts below the animator's range, so the first frame (value 0) counts as rising and
         * scrolls by +1.
         */
        private var last: Float = -1.0f

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val currentValue = animation.animatedValue as Float
            // After the reversal the values fall, for example from 2.0 to 1.99, so each frame
            // scrolls back by −1.
            if (currentValue > last) {// 第一个周期往右滑动
                view.scrollBy(1,0)
            } else {// 第二个周期往左滑动
                view.scrollBy(-1,0)
            }
            last = currentValue
        }
    }

    companion object {
        private const val TAG = "JiGuangView"
    }

}
