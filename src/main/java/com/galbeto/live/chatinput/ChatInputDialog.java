/*
 * Shows a chat input bar as a dialog window. The window opens with the soft keyboard up and closes
 * when the bar is tapped or its keyboard-down action fires. The constructor builds the
 * DTChatBarComponent and sets up the window once. show posts the keyboard request and a fade-in to
 * run after the window is up. dismiss hides the keyboard, saves the typed text and hides the bar
 * before closing. Cancel and dismiss events return through a nested listener that holds the dialog
 * weakly and forwards them to onCancelled and onDismissed.
 */
package com.galbeto.live.chatinput;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.yy.athliveroom.R;

import java.lang.ref.WeakReference;

import tv.athena.util.common.KeyboardUtils;

public class ChatInputDialog extends Dialog implements DTIChatInputDialogView {
    // 聊天输入框
    private DTChatBarComponent chatBar;
    private DTIChatBarController controller;
    private DialogListener dialogListener;

    public ChatInputDialog(Context context, DTIChatBarController controller){
        super(context, R.style.LiveRoom_Dialog_Simple_Number_Input);
        this.controller = controller;
        // The listener must exist before initView, which registers it as both the cancel and the
        // dismiss listener.
        dialogListener = new DialogListener(this);
        initView();
    }


    public void resetChatBar() {
        chatBar.requestInputFocus();
    }

    public void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this.dialogListener);
        Window window = getWindow();
        // Without a window, chatBar stays null, and showKeyboard, hideKeyboard and setInputText
        // then return false or do nothing.
        if (window == null) {
            return;
        }
        chatBar = new DTChatBarComponent(getContext(), controller);
        chatBar.setChatDialogView(this);
        window.setContentView(chatBar);
        // Clearing these flags lets the window's text field connect to the input method and leaves
        // the content behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.FadeOutAnimation);
        // STATE_VISIBLE asks for the keyboard when the window gains focus, and ADJUST_RESIZE
        // shrinks the window so the bar stays above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        chatBar.setVisibility(View.VISIBLE);
        chatBar.setOnClickListener((v) -> {
            onChatBarClick(v);
        });
        chatBar.setOnKeyBoardDownPressedListener(() -> {
            onKeyBoardDownPressed();
        });
        setOnDismissListener(this.dialogListener);
        window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.RIGHT;
        window.setAttributes(layoutParams);
    }

    private void onChatBarClick(View v) {
        hideKeyboard();
        dismiss();
    }

    private void onKeyBoardDownPressed() {
        hideKeyboard();
        dismiss();
    }

    @Override
    public void show() {
        showDialog(true);
    }

    public void showDialog(boolean showKeyboard) {
        // super.show() runs first so chatBar is attached. The posted runnables run later on the UI
        // thread, in the order posted: the keyboard request first, then the fade-in that focuses
        // the text field.
        super.show();
        if (showKeyboard) {
            chatBar.post(()->{
                onShowKeyboard();
            });
            chatBar.post(()->{
                startFadeIn();
            });
        } else {
            // With showKeyboard false the bar appears without the animation, and the keyboard is
            // hidden on the next UI pass.
            chatBar.setVisibility(View.VISIBLE);
            chatBar.post(new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                }
            });
        }
    }

    private void onShowKeyboard() {
        showKeyboard();
    }


    private void startFadeIn() {
        chatBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.window_fade_in));
        chatBar.setVisibility(View.VISIBLE);
        chatBar.getChatEditText().requestFocus();
    }

    public boolean showKeyboard() {
        if (chatBar != null) {
            KeyboardUtils.INSTANCE.showSoftInput(chatBar.getChatEditText());
            chatBar.getChatEditText().setFocusable(true);
            chatBar.setShowKeyBoard(true);
            return true;
        }
        return false;
    }

    public boolean hideKeyboard() {
        if (chatBar != null) {
            KeyboardUtils.INSTANCE.hideSoftInput(chatBar.getChatEditText());
            chatBar.setShowKeyBoard(false);
            return true;
        }
        return false;
    }

    public void setInputText(CharSequence text) {
        if (chatBar != null) {
            chatBar.setInputText(text);
        }
    }

    @Override
    public View getDecorView() {
        if (getWindow() != null){
            return getWindow().getDecorView();
        }
        return null;
    }

    @Override
    public void hideDialog() {
        tv.athena.live.utils.AthliveLog.logInfo("DTChatInputDialog","hideDialog");
        chatBar.setVisibility(View.GONE);
        // The bar is hidden in every case, but dismiss only runs while the dialog is showing and
        // its decor view is still attached to a window.
        if (isShowing() && getDecorView() != null && getDecorView().isAttachedToWindow()) {
            dismiss();
        }
    }

    public void setSoftKeyBoardListener(DTChatBarComponent.OnSoftKeyBoardChangeListener chatChannelComponent) {
        chatBar.setOnSoftKeyBoardChangeListener(chatChannelComponent);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden and the text saved while the bar is still set up. super.dismiss
        // then fires the dismiss listener, which reaches onDismissed.
        hideKeyboard();
        chatBar.saveInputText();
        chatBar.setVisibility(View.GONE);
        super.dismiss();
    }

    /**
     * Clears the input, and the text kept for the next show, and hides the bar.
     */
    void clearChatBar(){
        chatBar.setInputText("");
        // Saving right after emptying the field replaces whatever an earlier dismiss saved.
        chatBar.saveInputText();
        chatBar.hideInput();
    }
    /**
     * Reached through DialogListener after super.dismiss, so it also runs after a cancel, since a
     * cancel closes the dialog through dismiss as well.
     */
    public void onDismissed(DialogInterface dialog) {
        Log.d("DTChatInputDialog", "onDismiss dialog");
        if (chatBar != null) {
            chatBar.hideInput();
        }
        if (getDecorView() != null) {
            KeyboardUtils.INSTANCE.hideSoftInput(getDecorView());
        }
    }

    /**
     * Cancels come from the back key or a touch outside, both enabled in initView.
     */
    public void onCancelled(DialogInterface dialog) {
        Log.d("DTChatInputDialog", "onCancel dialog");
        if (getDecorView() != null) {
            KeyboardUtils.INSTANCE.hideSoftInput(getDecorView());
        }
    }


    /**
     * Holds the dialog through a WeakReference, so once the dialog has been collected both
     * callbacks do nothing.
     */
    private static class DialogListener implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener{

        private WeakReference<ChatInputDialog> dialogRef;

        DialogListener(ChatInputDialog dialog){
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            ChatInputDialog dialog = dialogRef.get();
            if (dialog != null){
                dialog.onCancelled(dialogInterface);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            ChatInputDialog dialog = dialogRef.get();
            if (dialog != null){
                dialog.onDismissed(dialogInterface);
            }
        }
    }
}
