/*
 * Builds the app's dialogs: centred confirm dialogs that share one layout, a list picker, and
 * bottom sheets for text input. Each builder gets a dialog from DialogCommentUtils and fills its
 * views inside apply. It then shows or hides views by DialogType and sizes the window. Last, it
 * hands the dialog and the caller's arguments to listener and runnable classes that are wired to
 * its clicks, cancel, dismiss and a delayed task. hideKeyboard and requestInputFocus are internal,
 * so classes in the same module can reach them.
 */
package com.dorvarex.datinglive.commonbusiness.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvarex.datinglive.commonbusiness.R
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.util.DialogCommentUtils
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import com.dorvarex.datinglive.framework.widget.SelectItemDialog

import tv.athena.util.common.KeyboardUtils
import tv.athena.util.common.SizeUtils

/**
 * @Description: Dialog创建工具类
 */
object CommonBusinessDialogUtil {

    /**
     * Chooses which parts of the shared confirm layout stay visible; the when blocks in both
     * confirm builders map each value to views, and createSimpleDialog maps
     * TitleAndSubtitleWithSubBtn to no change.
     */
    enum class DialogType {
        OnlyTitle, TitleAndSubtitle, TitleAndCheckbox, OnlyTitleNoButton, NoButton,
        TitleAndSubtitleWithSubBtn
    }

    /**
     * @param title 标题，必填
     * @param cancelText 取消按钮文本，可选
     * @param confirmText 确认按钮文本，可选
     * @param subTitle 正文文本，可选
     */
    fun createCommonDialog(
        context: Context, type: DialogType, title: String, cancelText: String = "", confirmText: String = "",
        subTitle: CharSequence = "",
        callback: ((isChecked: Boolean) -> Unit)? = null,
        callback1: ((isChecked: Boolean) -> Unit)? = null,
        callback2: ((isChecked: Boolean) -> Unit)? = null,
        subBtnText: String = "",
        canceledOnTouchOutside: Boolean = true,
        cancelEnabled: Boolean = true
    ): AlertDialog {
        // All texts are assigned before the type switch, so a hidden view still carries its text;
        // empty defaults leave a button or subtitle blank rather than absent.
        return DialogCommentUtils.createCenteredDialog(context, R.layout.commonresource_common_confirm_dialog).apply {
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_cancel).text = cancelText
            findViewById<TextView>(R.id.tv_confirm).text = confirmText
            // tv_confirm_desc gets subBtnText for every type, but it is made visible only in the
            // TitleAndSubtitleWithSubBtn branch.
            findViewById<TextView>(R.id.tv_confirm_desc).text = subBtnText
            findViewById<TextView>(R.id.tv_subtitle).text = subTitle
            // subTitle is a CharSequence, so spanned text can be passed, and LinkMovementMethod
            // lets clickable spans inside it react to taps.
            findViewById<TextView>(R.id.tv_subtitle).movementMethod = LinkMovementMethod.getInstance()
            // Fixes the width at 280dp, converted to pixels (at density 3.0 that is 840 px), while
            // the height wraps the content.
            this.window?.setLayout(SizeUtils.dp2px(280f), ViewGroup.LayoutParams.WRAP_CONTENT)
            // Each branch sets both the views to show and the views to hide, so the result depends
            // only on type and not on the layout's defaults.
            when (type) {
                DialogType.OnlyTitle -> {
                    // Only OnlyTitle makes guide1 and guide3 visible; the three branches that
                    // follow hide them.
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.guide1), findViewById(R.id.guide3))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.tv_subtitle), findViewById(R.id.checkbox))
                }
                DialogType.TitleAndSubtitle -> {
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.tv_subtitle))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.guide1), findViewById(R.id.guide3), findViewById(R.id.checkbox))
                }
                DialogType.TitleAndCheckbox -> {
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.tv_subtitle), findViewById(R.id.checkbox))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.guide1), findViewById(R.id.guide3))
                }
                // Hides both buttons and the subtitle, leaving the title as the only text.
                DialogType.OnlyTitleNoButton -> {
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.tv_title))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.tv_subtitle), findViewById(R.id.checkbox), findViewById(R.id.tv_cancel), findViewById(R.id.tv_confirm))
                    // With no button row, the card gets 30dp of bottom padding instead.
                    findViewById<ConstraintLayout>(R.id.card_root).setPadding(0, 0, 0, SizeUtils.dp2px(30f))
                }
                DialogType.NoButton -> {
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.tv_title), findViewById(R.id.tv_subtitle))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.checkbox), findViewById(R.id.tv_cancel), findViewById(R.id.tv_confirm))
                    // Same 30dp bottom padding as OnlyTitleNoButton, for the variant that keeps
                    // the subtitle.
                    findViewById<ConstraintLayout>(R.id.card_root).setPadding(0, 0, 0, SizeUtils.dp2px(30f))
                }
                DialogType.TitleAndSubtitleWithSubBtn -> {
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.tv_subtitle), findViewById(R.id.tv_confirm_desc))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.guide1), findViewById(R.id.guide3), findViewById(R.id.checkbox))
                    // Gives the confirm button 14dp of bottom padding in the variant that also
                    // shows tv_confirm_desc.
                    findViewById<TextView>(R.id.tv_confirm).setPadding(0,0,0,SizeUtils.dp2px(14f))
                }
            }
            // When cancelEnabled is false, no click listener is attached to tv_cancel by this
            // code, so tapping it does nothing here.
            if (cancelEnabled) {
                findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
                    CreateConfirmCancelClickListener(
                        this,
                        title,
                        cancelText,
                        confirmText,
                        subBtnText,
                        subTitle,
                        type,
                        cancelEnabled,
                        callback1,
                        callback2,
                        callback,
                        canceledOnTouchOutside
                    )
                )
            }
            // The cancel listener is attached whatever cancelEnabled is; Android calls it when the
            // dialog is cancelled, for example by the back key or by an outside touch.
            setOnCancelListener(
                CreateConfirmCancelListener(
                    this,
                    title,
                    cancelText,
                    confirmText,
                    subBtnText,
                    subTitle,
                    type,
                    cancelEnabled,
                    callback1,
                    callback2,
                    callback,
                    canceledOnTouchOutside
                )
            )
            // All three listeners receive the same dialog and the full set of arguments, so any of
            // them can choose among callback, callback1 and callback2.
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener(
                CreateConfirmConfirmClickListener(
                    this,
                    title,
                    cancelText,
                    confirmText,
                    subBtnText,
                    subTitle,
                    type,
                    cancelEnabled,
                    callback1,
                    callback2,
                    callback,
                    canceledOnTouchOutside
                )
            )
            // With false, a touch outside the dialog no longer cancels it, so the cancel listener
            // above does not run for that gesture.
            setCanceledOnTouchOutside(canceledOnTouchOutside)
        }
    }

    /**
     * 无取消按钮的Dialog
     *
     * @param title 标题，必填
     * @param confirmText 确认按钮文本，可选
     * @param subTitle 正文文本，可选
     */
    fun createSimpleDialog(
        context: Context, type: DialogType, title: String, confirmText: String = "",
        subTitle: String = "",
        callback: ((isChecked: Boolean) -> Unit)? = null,
        callback1: ((isChecked: Boolean) -> Unit)? = null,
        callback2: ((isChecked: Boolean) -> Unit)? = null
    ): AlertDialog {
        // Uses the same layout as createCommonDialog, but subTitle is a plain String here, and no
        // link movement or tv_confirm_desc text is set.
        return DialogCommentUtils.createCenteredDialog(context, R.layout.commonresource_common_confirm_dialog).apply {
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_confirm).text = confirmText
            findViewById<TextView>(R.id.tv_subtitle).text = subTitle
            // The cancel button is hidden before the switch, so every type shows at most the
            // confirm button.
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            this.window?.setLayout(SizeUtils.dp2px(280f), ViewGroup.LayoutParams.WRAP_CONTENT)
            when (type) {
                DialogType.OnlyTitle -> {
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.guide1), findViewById(R.id.guide3))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.tv_subtitle), findViewById(R.id.checkbox))
                }
                DialogType.TitleAndSubtitle -> {
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.tv_subtitle))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.guide1), findViewById(R.id.guide3), findViewById(R.id.checkbox))
                }
                DialogType.TitleAndCheckbox -> {
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.tv_subtitle), findViewById(R.id.checkbox))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.guide1), findViewById(R.id.guide3))
                }
                DialogType.OnlyTitleNoButton -> {
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.tv_title))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.tv_subtitle), findViewById(R.id.checkbox), findViewById(R.id.tv_cancel), findViewById(R.id.tv_confirm))
                    findViewById<ConstraintLayout>(R.id.card_root).setPadding(0, 0, 0, SizeUtils.dp2px(30f))
                }
                DialogType.NoButton -> {
                    ViewVisibilityHelper.setViewsVisible(true, findViewById(R.id.tv_title), findViewById(R.id.tv_subtitle))
                    ViewVisibilityHelper.setViewsVisible(false, findViewById(R.id.checkbox), findViewById(R.id.tv_cancel), findViewById(R.id.tv_confirm))
                    findViewById<ConstraintLayout>(R.id.card_root).setPadding(0, 0, 0, SizeUtils.dp2px(30f))
                }
                else -> {}
            }
            // Each listener gets the dialog, the texts, the type and all three callbacks in the
            // same order.
            findViewById<TextView>(R.id.tv_cancel).setOnClickListener(
                SimpleCancelClickListener(
                    this, title, confirmText,
                    subTitle, type, callback1, callback2, callback
                )
            )
            setOnCancelListener(
                SimpleCancelListener(
                    this, title, confirmText,
                    subTitle, type, callback1, callback2, callback
                )
            )
            findViewById<TextView>(R.id.tv_confirm).setOnClickListener(
                SimpleConfirmClickListener(
                    this, title, confirmText,
                    subTitle, type, callback1, callback2, callback
                )
            )
        }
    }

    /**
     * Shows the picker first, then registers block, which receives the chosen SelectItem.
     */
    fun showSelectDialog(context: Context, options: List<SelectItem>, block: (SelectItem) -> Unit) {
        SelectItemDialog(context, options).let {
            it.show()
            it.setOnItemSelected(block)
        }
    }

    /**
     * 打开跳转权限系统设置页弹框使用
     */
    fun showJumpPermissionDialog(
        context: Context,
        jumpPermissionCallback: ((isChecked: Boolean) -> Unit)? = null,
        cancelCallback: ((isChecked: Boolean) -> Unit)? = null
    ) {
        // Title and button texts come from string resources, and the subtitle stays empty;
        // jumpPermissionCallback is passed as callback and cancelCallback as callback1. The
        // returned dialog is not used here.
        createCommonDialog(
            context,
            DialogType.OnlyTitle,
            context.getString(R.string.jump_permission_page_dialog_title),
            context.getString(R.string.commonresource_text_cancel),
            context.getString(R.string.commonresource_text_confirm2),
            callback = jumpPermissionCallback,
            callback1 = cancelCallback
        )
    }

    /**
     * This overload has defaults for text and hintText. A call that passes maxLength as a sixth
     * argument resolves to the overload below instead.
     */
    fun showTextInputDialog(context: Activity, tittle: String, callback: (String) -> Unit, text: String = "", hintText: String = "") {
        DialogCommentUtils.createBottomDialog(context, R.layout.commonresource_text_input_fragment).apply {
            findViewById<TextView>(R.id.text_tittle).text = tittle
            findViewById<EditText>(R.id.editText).setText(text)
            findViewById<EditText>(R.id.editText).setHint(hintText)
            // Puts the cursor after the prefilled text, for example at offset 5 for "hello". This
            // must follow setText, because a selection past the current length would be out of
            // range.
            findViewById<EditText>(R.id.editText).setSelection(text.length)
            findViewById<TextView>(R.id.text_cancel).setOnClickListener(
                TextInputCancelClickListener(
                    this
                )
            )
            // The confirm listener receives the dialog, the original arguments, the callback and
            // the Activity.
            findViewById<TextView>(R.id.text_confirm).setOnClickListener(
                TextInputConfirmClickListener(
                    this,
                    tittle, text, hintText, callback, context
                )
            )
            // The bottom sheet spans the full width and has a fixed height of 233dp.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(233f))
            // The runnable is posted on the EditText with a 300 ms delay, so it runs after the
            // rest of this setup has finished.
            findViewById<EditText>(R.id.editText).postDelayed(
                TextInputShowRunnable(
                    this,
                    tittle, text, hintText, callback, context
                ), 300
            )
            // The dismiss listener gets the arguments and the Activity but not the dialog itself.
            setOnDismissListener(
                TextInputDismissListener(
                    tittle,
                    text, hintText, callback, context
                )
            )
        }
    }

    fun showTextInputDialog(context: Activity, tittle: String, callback: (String) -> Unit, text: String, hintText: String, maxLength: Int) {
        DialogCommentUtils.createBottomDialog(context, R.layout.commonresource_text_input_fragment).apply {
            findViewById<TextView>(R.id.text_tittle).text = tittle
            findViewById<EditText>(R.id.editText).setText(text)
            if (text.isNotEmpty()){
                // The counter is filled only for prefilled text; "abc" shows 3, and empty text
                // keeps the layout's default.
                findViewById<TextView>(R.id.lengthTv).setText(text.length.toString())
            }
            findViewById<EditText>(R.id.editText).setHint(hintText)
            findViewById<EditText>(R.id.editText).setSelection(text.length)
            if (maxLength > 0) {
                // A positive maxLength installs a LengthFilter that cuts input beyond that many
                // characters; zero or a negative value installs no filter.
                findViewById<EditText>(R.id.editText).filters = arrayOf(InputFilter.LengthFilter(maxLength))
            }
            // The watcher is given the dialog, so it can reach the counter views when the text
            // changes.
            findViewById<EditText>(R.id.editText).addTextChangedListener(TextInputLengthWatcher(this))
            // The limit label and counter are made visible whatever maxLength is; with maxLength
            // 20 and text "abc" they read 3 and /20.
            findViewById<TextView>(R.id.lengthLimitTv).setText("/$maxLength")
            findViewById<TextView>(R.id.lengthLimitTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.lengthTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.text_cancel).setOnClickListener(
                TextInputLimitCancelClickListener(
                    this
                )
            )
            findViewById<TextView>(R.id.text_confirm).setOnClickListener(
                TextInputLimitConfirmClickListener(this, tittle, text, hintText, maxLength, callback, context)
            )
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(233f))
            // Same 300 ms delayed runnable as the overload above, but it also receives maxLength.
            findViewById<EditText>(R.id.editText).postDelayed(TextInputLimitShowRunnable(this, tittle, text, hintText, maxLength, callback, context), 300)
            // Unlike the overload above, this dismiss listener also receives the dialog.
            setOnDismissListener(TextInputLimitDismissListener(this, tittle, text, hintText, maxLength, callback, context))
        }
    }

    internal fun hideKeyboard(activity: Activity) {
        KeyboardUtils.hideSoftInput(activity)
    }

    /**
     * The view is made focusable and given focus first, so the input method has a focused target.
     * With a null activity, it only gets focus and no keyboard is requested.
     */
    internal fun requestInputFocus(activity: Activity?, text: EditText) {
        text.isFocusable = true
        text.isFocusableInTouchMode = true
        text.requestFocus()
        if (activity != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED asks the input method to show the soft keyboard for this view even when
            // the user did not explicitly request it.
            imm.showSoftInput(text, InputMethodManager.SHOW_FORCED)
        }
    }

}
