/*
 * A FrameLayout chat bar that inflates the input layout, watches its edit text and sends the
 * trimmed content through a DTIChatBarController. A send tap needs non-empty text, a network and a
 * hosting Activity, then runs the login service check, and only its success callback calls
 * sendMessage. When the controller returns true, the bar hides the keyboard and dialog, clears the
 * text and saves it to "saveinput". showKeyBoard records whether the bar itself raised the
 * keyboard. onLayout compares that flag with the decor view's visible frame to notice a keyboard
 * closed some other way, then hides the dialog, which needs setChatDialogView to have been called.
 */
package com.galbeto.live.chatinput;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorvarex.datinglive.chatroom.R;
import com.dorvarex.datinglive.framework.util.ToastHelper;
import com.dorvarex.datinglive.login.ILoginService;

import java.util.Objects;

import kotlin.Unit;

import tv.athena.core.axis.AxisCenter;
import tv.athena.util.common.KeyboardUtils;
import tv.athena.live.utils.RtlUtil;
import tv.athena.util.NetworkUtil;

public class DTChatBarComponent extends FrameLayout implements View.OnClickListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private DTIChatBarController controller;
    private DTMsgEditText inputEditText;
    private ImageView sendButton;
    private View inputContainer;
    private TextWatcher textWatcher;
    private DTChatBarComponent.OnSoftKeyBoardChangeListener softKeyBoardChangeListener;
    private DTIChatInputDialogView chatDialogView;//dialog root view
    /**
     * Set true once requestInputFocus or requestFocusDelayed shows the keyboard, cleared by
     * hideInput, and also settable through setShowKeyBoard.
     */
    private boolean showKeyBoard = false; //是否显示键盘
    /**
     * Armed in onLayout while the keyboard is up and showKeyBoard is true; the next layout that
     * finds the keyboard gone uses it to hide the dialog.
     */
    private boolean pendingHide = false; //是否是dialog隐藏标识
    private int softHeight = 0; //键盘高度

    public DTChatBarComponent(Context context, DTIChatBarController controller) {
        super(context);
        setFitsSystemWindows(true);
        this.controller = controller;
        initView(context);
    }

    public void setOnSoftKeyBoardChangeListener(DTChatBarComponent.OnSoftKeyBoardChangeListener softKeyBoardChangeListener) {
        this.softKeyBoardChangeListener = softKeyBoardChangeListener;
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.chatroom_dating_input_bar, this);
        this.inputEditText = (DTMsgEditText) this.findViewById(R.id.chat_input);
        this.inputContainer = this.findViewById(R.id.chat_container_rl);
        // Text aligns to the right edge in right-to-left layouts and to the left otherwise, always
        // centred vertically.
        if (RtlUtil.isRtlLayout()) {
            this.inputEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            this.inputEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        this.sendButton = (ImageView) this.findViewById(R.id.send_iv);
        this.sendButton.setEnabled(true);
        this.inputEditText.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN schedules focus, and returning false lets the edit text still
                // handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DTChatBarComponent.this.requestFocusDelayed();
                }

                return false;
            }
        });
        this.inputEditText.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key release goes through the send button, so it passes the same checks
                // as a tap; returning true consumes that release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    DTChatBarComponent.this.sendButton.performClick();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Sets the limit to 40, the same value DTMsgEditText starts with, and the overflow
        // callback does nothing.
        this.inputEditText.setEmotionMaxNumber(40, new DTIEmoticonEditText.OnEmotionOverflowListener() {
            public void onOverflow(String msg) {
            }
        });
        this.inputEditText.setOnSendEnableListener(new DTMsgEditText.OnSendEnableListener() {
            @Override
            public void onSendEnable(boolean isEnable) {

            }
        });
        this.sendButton.setOnClickListener(this);
        this.textWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (controller != null) {
                    controller.onTextChange(s);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any content, even spaces alone, shows the active icon; onClick still trims and
            // rejects whitespace-only text.
            public void afterTextChanged(Editable s) {
                if (s.toString() != null && s.toString().length() > 0) {
                    sendButton.setImageDrawable(context.getDrawable(R.drawable.input_btn_send_active));
                } else {
                    sendButton.setImageDrawable(context.getDrawable(R.drawable.input_btn_send_unactive));
                }

            }
        };
        this.inputEditText.addTextChangedListener(textWatcher);
    }

    public void setChatDialogView(DTIChatInputDialogView chatDialogView) {
        this.chatDialogView = chatDialogView;
    }

    public void onAnimationStart() {
        super.onAnimationStart();
        this.inputEditText.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd() {
        super.onAnimationEnd();
        // getHandler is null while the view is detached, so nothing is posted then. The post shows
        // the keyboard after the current message finishes. Unlike requestInputFocus, this path
        // leaves showKeyBoard unchanged.
        if (inputEditText != null && inputEditText.getHandler() != null) {
            inputEditText.post(new Runnable() {
                public void run() {
                    if (inputEditText != null) {
                        KeyboardUtils.INSTANCE.showSoftInput(inputEditText);
                        inputEditText.requestFocus();
                    }

                }
            });
        }

    }

    public void onClick(View v) {
        if (v == this.sendButton) {
            // Trimming first means whitespace-only input is wiped from the field and nothing is
            // sent.
            final String itemText = this.inputEditText.getText().toString().trim();
            if (TextUtils.isEmpty(itemText)) {
                this.inputEditText.setText((CharSequence) null);
                return;
            }

            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastHelper.INSTANCE.showText("");
                return;
            }

            final Activity activityContext = getActivityContext();
            if (activityContext == null) {
                return;
            }
            // requireNonNull throws NullPointerException when no ILoginService is registered. The
            // message is sent only from the first callback, while the second returns without doing
            // anything.
            Objects.requireNonNull(AxisCenter.Companion.getService(ILoginService.class)).normalCheckAndBind(activityContext, 2, () -> sendAfterLogin(v, itemText), () -> emptyResult());
        }
    }

    /**
     * Returns Unit so it fits the Kotlin function type the login service expects, and passes "0"
     * as the from value.
     */
    private Unit sendAfterLogin(View v, String itemText) {
        sendMessage(v.getContext(), itemText, "0");
        return Unit.INSTANCE;
    }

    private static Unit emptyResult() {
        return Unit.INSTANCE;
    }

    private Activity getActivityContext() {
        Activity activity = null;
        // Walks down ContextWrapper base contexts until an Activity appears, e.g. a theme wrapper
        // around an Activity yields that Activity; if the chain ends first, null is returned and
        // the send is dropped.
        for (Context context = getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
        }

        return activity;
    }

    public void requestInputFocus() {
        // Waits 100 ms before showing the keyboard and, unlike requestFocusDelayed, does so even
        // when showKeyBoard is already true.
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.INSTANCE.showSoftInput(inputEditText);
                inputEditText.requestFocus();
                showKeyBoard = true;
            }
        }, 100L);

    }

    private void requestFocusDelayed() {
        // The guard stops repeated touches from queueing more show requests once the bar has shown
        // the keyboard.
        if (!showKeyBoard) {
            this.inputEditText.postDelayed(new Runnable() {
                public void run() {
                    KeyboardUtils.INSTANCE.showSoftInput(inputEditText);
                    inputEditText.requestFocus();
                    showKeyBoard = true;
                }
            }, 100L);
        }

    }

    private void sendMessage(Context so, String orignalText, String replyId) {
        // Cleanup runs only on a true result; the one-element true array and replyId are handed on
        // as sendFlags and from.
        if (this.controller.sendMsg(so, orignalText, this.inputEditText, new boolean[]{true}, replyId)) {
            this.hideInput();
            // clearInput runs before saveInputText, so after a successful send the stored value is
            // "" and a later showDialog without content opens empty.
            this.clearInput();
            this.saveInputText();
        }

    }

    private void clearInput() {
        this.inputEditText.setText("");
    }

    //隐藏键盘
    public void hideInput() {
        // Disarming first keeps the layout that follows this hide from calling hideInput a second
        // time.
        pendingHide = false;
        // The keyboard is hidden only if this bar recorded showing it.
        if (showKeyBoard) {
            KeyboardUtils.INSTANCE.hideSoftInput(inputEditText);
            showKeyBoard = false;
        }
        if (chatDialogView != null) {
            chatDialogView.hideDialog();
        }
    }

    public void setShowKeyBoard(boolean isShow) {
        this.showKeyBoard = isShow;
    }

    public DTMsgEditText getChatEditText() {
        return this.inputEditText;
    }

    public void setInputText(CharSequence textContent) {
        if (this.inputEditText != null) {
            this.inputEditText.setText(textContent);
        }
    }

    //当竖屏软键盘收起/弹出
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean isKeyBoardShow = isKeyboardShown();
        // A layout that finds the keyboard gone right after one that armed pendingHide means it
        // closed without hideInput, e.g. through back. The hide is posted to run after the layout
        // pass.
        if (chatDialogView != null &&  pendingHide && !isKeyBoardShow) {
            post(() -> hideIfAttached());
        }

        // Arms only while the keyboard is visible and the bar raised it; every other state
        // disarms.
        if (isKeyBoardShow && showKeyBoard) {
            //标识软键盘弹出时点击了返回，收回软键盘
            pendingHide = true;
        } else {
            pendingHide = false;
        }
    }

    private void hideIfAttached() {
        // Skips hiding if the view was detached before the posted call ran.
        if (isAttachedToWindow()) hideInput();
    }

    private boolean isKeyboardShown() {
        //目前只处理竖屏
        if (chatDialogView == null || chatDialogView.getDecorView() == null) return false;
        // The keyboard counts as shown when it covers over a quarter of the decor height: height
        // 2000 with visible bottom 1200 gives 800 > 500, true; bottom 1900 gives 100, false.
        int keyHeight = -1;
        int screenHeight = chatDialogView.getDecorView().getHeight();
        Rect r = new Rect();
        chatDialogView.getDecorView().getWindowVisibleDisplayFrame(r);
        keyHeight = screenHeight - r.bottom;
        return keyHeight > screenHeight / 4;
    }

    public int getSoftHeight() {
        return softHeight;
    }

    public void saveInputText() {
        String value = this.inputEditText.getText().toString().trim();
        if (value == null) {
            value = "";
        }

        // Uses the same file and key that ChatInputComponent.showDialog reads, and apply writes in
        // the background.
        SharedPreferences.Editor edit = this.getContext().getSharedPreferences("saveinput", Context.MODE_PRIVATE).edit();
        edit.putString("value", value);
        edit.apply();
    }


    public void setOnKeyBoardDownPressedListener(DTMsgEditText.OnKeyBoardDownPressed listener) {
        this.inputEditText.setOnKeyBoardDownPressedListener(listener);
    }

    public void clickSend() {
        // callOnClick runs onClick with all its send checks, but without the accessibility event
        // that performClick reports.
        this.sendButton.callOnClick();
    }

}
