package com.im.hide.ui.voicerecorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * The primary input row that ChatInputMenu holds; it reports its events to the listener.
 */
public abstract class ChatPrimaryMenuBase extends RelativeLayout {
    protected ChatPrimaryMenuListener listener;

    public ChatPrimaryMenuBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChatPrimaryMenuBase(Context context) {
        super(context);
    }

    public void setChatPrimaryMenuListener(ChatPrimaryMenuListener listener) {
        this.listener = listener;
    }

    public void hideSoftKeyboard() {
        EditText editText = getEditText();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null && imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    protected abstract void setVoiceInputEnabled(boolean enabled);

    protected abstract void setMoreButtonEnabled(boolean enabled);

    public abstract void setLayoutWithTextOnlyMode(boolean textOnlyMode);

    public abstract EditText getEditText();

    public abstract void clearState();

    public interface ChatPrimaryMenuListener {
        void onTyping(CharSequence charSequence, int start, int before, int count);

        void onSendBtnClicked(String content);

        void onToggleVoiceBtnClicked();

        /** 1: the extend grid, 0: the emotions panel. */
        void onToggleExtendClicked(int type);

        void onEditTextClicked();

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }
}
