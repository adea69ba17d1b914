/*
 * The chat input bar. It holds a text field, a voice/keyboard toggle, a press-to-speak button, and
 * more, emotion and send buttons. Keyboard mode and voice mode are swapped by changing view
 * visibility. The send button, with its spacer, appears only while the text is non-empty, and it
 * takes the place of the more button when that button is enabled. Clicks, typing, text-field taps
 * and press-to-speak touches are passed to the listener field from ChatPrimaryMenuBase.
 * voiceInputEnabled and moreButtonEnabled are set by the owning ChatInputMenu after construction,
 * and later visibility changes check them.
 */
package com.im.hide.ui.voicerecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.im.hide.R;

import tv.athena.util.toast.ToastUtil;

public class ChatPrimaryMenu extends ChatPrimaryMenuBase implements View.OnClickListener {
    private EditText editText;
    private ImageView keyboardToggle;
    private ImageView voiceToggle;
    private TextView pressToSpeakButton;
    private ImageView moreButton;
    private ImageView emotionButton;
    private TextView sendButton;
    /**
     * A spacer that is shown and hidden together with the send button.
     */
    private View tempView;

    private boolean keyPressed = false;
    private boolean textOnlyMode = false;
    /**
     * Starts true, so the more and emotion clicks switch to keyboard mode until
     * setVoiceInputEnabled changes it.
     */
    private boolean voiceInputEnabled = true;
    private boolean moreButtonEnabled = true;

    public ChatPrimaryMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public ChatPrimaryMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatPrimaryMenu(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The keyboard toggle is hidden in both branches. Disabling voice only disables the press
     * button and leaves its visibility as it was.
     */
    @Override
    protected void setVoiceInputEnabled(boolean enabled) {
        this.voiceInputEnabled = enabled;
        if (this.voiceInputEnabled) {
            voiceToggle.setVisibility(View.VISIBLE);
            keyboardToggle.setVisibility(View.GONE);
            pressToSpeakButton.setEnabled(true);
        } else {
            voiceToggle.setVisibility(View.GONE);
            keyboardToggle.setVisibility(View.GONE);
            pressToSpeakButton.setEnabled(false);
        }
    }

    /**
     * The flag also decides whether setViewVisibility and switchToVoiceMode may show the more
     * button.
     */
    @Override
    protected void setMoreButtonEnabled(boolean enabled) {
        this.moreButtonEnabled = enabled;
        if (this.moreButtonEnabled) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLayoutWithTextOnlyMode(boolean textOnlyMode) {
        this.textOnlyMode = textOnlyMode;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.cim_widget_chat_primary_menu, this);
        editText = findViewById(R.id.im_message_list_enter_message_et);
        keyboardToggle = findViewById(R.id.btn_set_mode_keyboard);
        voiceToggle = findViewById(R.id.btn_set_mode_voice);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        moreButton = findViewById(R.id.btn_more);
        emotionButton = findViewById(R.id.im_message_list_emotion_btn);
        sendButton = findViewById(R.id.im_message_list_send_message_btn);
        tempView = findViewById(R.id.temp_view);

        // 保证弹起键盘
        editText.requestFocus();

        keyboardToggle.setOnClickListener(this);
        voiceToggle.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        emotionButton.setOnClickListener(this);

        resetState();
        // An empty field hides send and the spacer and, while enabled, shows the more button.
        setViewVisibility(editText.getText().toString().length() != 0);
        sendButton.setOnClickListener(this::onSendClicked);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the typing callback and the send-button visibility update run only when a
                // listener is set. Set the listener before the user types so the send button
                // follows the text.
                if (listener != null) {
                    listener.onTyping(s, start, before, count);
                    setViewVisibility(s.length() != 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d("key", "keyCode:" + keyCode + " action:" + event.getAction());
                // Only KEYCODE_UNKNOWN events change keyPressed. Returning false lets the EditText
                // handle every key as usual.
                if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        keyPressed = true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        keyPressed = false;
                    }
                }
                return false;
            }
        });

        pressToSpeakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN and ACTION_MOVE show the pressed look and the release hint, and
                // ACTION_UP restores the idle look. Other actions leave the look unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressToSpeakButton.setBackground(getResources().getDrawable(R.drawable.im_message_list_voice_pressed_bg));
                        pressToSpeakButton.setText(getResources().getString(R.string.im_message_list_leave_to_end_voice_record));
                        break;
                    case MotionEvent.ACTION_UP:
                        pressToSpeakButton.setBackground(getResources().getDrawable(R.drawable.im_message_list_voice_idle_bg));
                        pressToSpeakButton.setText(getResources().getString(R.string.im_message_list_pressed_on_to_voice_record));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pressToSpeakButton.setBackground(getResources().getDrawable(R.drawable.im_message_list_voice_pressed_bg));
                        pressToSpeakButton.setText(getResources().getString(R.string.im_message_list_leave_to_end_voice_record));
                        break;
                }
                if (listener != null) {
                    boolean consumed = listener.onPressToSpeakBtnTouch(v, event);
                    // If the outer listener does not consume the event, the idle look comes back.
                    // Returning false on ACTION_DOWN means the rest of that gesture is not
                    // delivered here.
                    if (!consumed) {
                        pressToSpeakButton.setBackground(getResources().getDrawable(R.drawable.im_message_list_voice_idle_bg));
                        pressToSpeakButton.setText(getResources().getString(R.string.im_message_list_pressed_on_to_voice_record));
                    }
                    return consumed;
                } else {
                    return false;
                }
            }
        });

        editText.setOnTouchListener(this::onEditTouched);
    }

    private void onSendClicked(View view) {
        if (listener != null) {
            String content = editText.getText().toString();
            // Texts of up to 500 chars are sent and cleared. For example, 500 chars are sent and
            // 501 show a toast and stay in the field. Focus is requested again in both cases.
            if (content.length() <= 500) {
                listener.onSendBtnClicked(content);
                editText.getText().clear();
                editText.clearFocus();
            } else {
                ToastUtil.showTextRes(R.string.too_long_text_content_tip);
            }
            editText.requestFocus();
        }
    }

    private boolean onEditTouched(View v, MotionEvent event) {
        // Only the finger-up is reported. Returning false lets the EditText still place the cursor
        // and raise the keyboard.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onEditTextClicked();
            }
        }
        return false;
    }

    /**
     * isSending means the field has text. The more button is only toggled against send while it is
     * enabled, and otherwise stays hidden.
     */
    private void setViewVisibility(boolean isSending) {
        if (isSending) {
            sendButton.setVisibility(View.VISIBLE);
            tempView.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            tempView.setVisibility(View.GONE);
        }
        if (moreButtonEnabled) {
            if (isSending) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The more and emotion buttons first leave voice mode when voice input is on. They keep
        // the text field visible and then report 1 or 0, which ChatInputMenu maps to the grid and
        // the emotions view.
        int id = v.getId();
        if (id == R.id.btn_set_mode_voice) {
            switchToVoiceMode();
            if (listener != null) {
                listener.onToggleVoiceBtnClicked();
            }
        } else if (id == R.id.btn_set_mode_keyboard) {
            switchToKeyboardMode();
            if (listener != null) {
                listener.onToggleVoiceBtnClicked();
            }
        } else if (id == R.id.btn_more) {
            // 更多功能
            if (voiceInputEnabled) {
                switchToKeyboardMode();
            }
            editText.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onToggleExtendClicked(1);
            }
        } else if (id == R.id.im_message_list_emotion_btn) {
            if (voiceInputEnabled) {
                switchToKeyboardMode();
            }
            editText.setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onToggleExtendClicked(0);
            }
        }
    }

    /**
     * Hides the keyboard, the text field, the voice toggle and the emotion button. It shows the
     * keyboard toggle and the press button, and shows the more button only when it is enabled.
     */
    protected void switchToVoiceMode() {
        hideSoftKeyboard();

        editText.setVisibility(View.GONE);
        voiceToggle.setVisibility(View.GONE);

        keyboardToggle.setVisibility(View.VISIBLE);
        if (moreButtonEnabled) {
            moreButton.setVisibility(View.VISIBLE);
        }
        pressToSpeakButton.setVisibility(View.VISIBLE);

        emotionButton.setVisibility(View.GONE);
    }

    /**
     * Restores the text field and emotion button and refocuses the field. The more button is left
     * as it was.
     */
    protected void switchToKeyboardMode() {
        editText.setVisibility(View.VISIBLE);
        keyboardToggle.setVisibility(View.GONE);
        voiceToggle.setVisibility(View.VISIBLE);
        editText.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        emotionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    private void resetState() {
    }

    @Override
    public void clearState() {

    }
}
