/*
 * Combines the primary input bar with a shared panel container that holds the extend grid and the
 * emotions view. showPrimaryMenu has to be called once to inflate the bar into its container, hook
 * its events and load the preferences. The initialized flag makes any later call a no-op. Events
 * from the bar are either forwarded to the ChatInputMenuListener or used to open, switch or close
 * the panels. Opening a panel first hides the soft keyboard and then posts the visibility change
 * 50 ms later on the handler. The resetPrimaryMenu and hideAllMenus methods, and the panel toggles
 * they serve, dereference primaryMenu, so they need showPrimaryMenu to have run.
 */
package com.im.hide.ui.voicerecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorvarex.datinglive.framework.AppPreferences;
import com.im.hide.R;

import tv.athena.widget.emotion.EmotionsView;

public class ChatInputMenu extends LinearLayout {
    protected ChatPrimaryMenuBase primaryMenu;
    protected ChatExtendMenu extendMenu;
    FrameLayout primaryMenuContainer;
    protected FrameLayout extendMenuContainer;
    protected EmotionsView emotionsView;
    protected LayoutInflater layoutInflater;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so posted
     * changes run there.
     */
    private Handler handler = new Handler();
    private ChatInputMenuListener listener;

    private boolean initialized;

    public ChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatInputMenu(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.cim_widget_chat_input_menu, this);
        primaryMenuContainer = findViewById(R.id.primary_menu_container);
        extendMenuContainer = findViewById(R.id.extend_menu_container);
        extendMenu = findViewById(R.id.extend_menu);
        emotionsView = findViewById(R.id.extend_menu_emotion_view);
    }

    @SuppressLint("InflateParams")
    public void showPrimaryMenu(final boolean textOnly) {
        if (initialized) {
            return;
        }

        if (primaryMenu == null) {
            // Inflating with a null root means the container's addView below supplies the layout
            // params. The layout's root must be a ChatPrimaryMenu for the cast to succeed.
            primaryMenu = (ChatPrimaryMenu) layoutInflater.inflate(R.layout.cim_layout_chat_primary_menu,
                    null);
        }
        primaryMenu.setLayoutWithTextOnlyMode(textOnly);
        primaryMenuContainer.addView(primaryMenu);
        setupPrimaryMenuListener();

        // Builds the grid adapter over the items added so far.
        extendMenu.refreshAdapter();

        // Picked emotions are routed into the bar's text field when that field is found.
        EditText editText = primaryMenu.findViewById(R.id.im_message_list_enter_message_et);
        if (editText != null) {
            emotionsView.setEditText(editText);
        }

        // Voice input is read from app preferences and is off when the key is absent.
        boolean isVoiceInputEnabled = AppPreferences.Companion.getInstance().getBoolean("enable_voice_type_input_switch", false);
        primaryMenu.setVoiceInputEnabled(isVoiceInputEnabled);

        // The more button starts hidden, and addExtendMenuItem turns it on. Items added before
        // this call therefore leave it hidden.
        primaryMenu.setMoreButtonEnabled(false);
        initialized = true;
    }

    /**
     * Enables the more button only once primaryMenu exists. The new item shows after the next
     * refreshAdapter.
     */
    public void addExtendMenuItem(int itemNameRes, int drawableRes, int itemId,
                                  ChatExtendMenu.ChatExtendMenuItemClickListener listener) {
        if (primaryMenu != null) {
            primaryMenu.setMoreButtonEnabled(true);
        }
        extendMenu.addItemFromResource(itemNameRes, drawableRes, itemId, listener);
    }

    /**
     * Closes one panel per call, emotions first. It returns false when neither was visible, and
     * closing a panel also hides the container.
     */
    public boolean hidePanels() {
        if (emotionsView.getVisibility() == View.VISIBLE) {
            emotionsView.setVisibility(View.GONE);
            extendMenuContainer.setVisibility(View.GONE);
            return true;
        } else if (extendMenu.getVisibility() == View.VISIBLE) {
            extendMenu.setVisibility(View.GONE);
            extendMenuContainer.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bridges the bar's events to this menu. Typing, send and press-to-speak touches go to the
     * outer listener. Voice toggles and text-field taps close the panels.
     */
    protected void setupPrimaryMenuListener() {
        primaryMenu.setChatPrimaryMenuListener(new ChatPrimaryMenuBase.ChatPrimaryMenuListener() {
            @Override
            public void onTyping(CharSequence charSequence, int start, int before, int count) {
                if (listener != null) {
                    listener.onTyping(charSequence, start, before, count);
                }
            }

            @Override
            public void onSendBtnClicked(String content) {
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }

            @Override
            public void onToggleVoiceBtnClicked() {
                hideAllMenus();
            }

            @Override
            public void onToggleExtendClicked(int type) {
                // Type 1 opens the extend grid and 0 opens the emotions view; any other value is
                // ignored.
                if (type == 1) {
                    showExtendMenu();
                } else if (type == 0) {
                    showEmotions();
                }
            }

            @Override
            public void onEditTextClicked() {
                hideAllMenus();
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // With no outer listener the touch is reported as not handled.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
    }

    /**
     * Acts as a toggle. If the container is hidden, it opens the grid. If emotions are showing, it
     * switches to the grid. If the grid is already showing, it closes the container and leaves the
     * grid's own flag VISIBLE.
     */
    protected void showExtendMenu() {
        if (extendMenuContainer.getVisibility() == View.GONE) {
            resetPrimaryMenu();
            postShowExtendMenu();
        } else {
            if (emotionsView.getVisibility() == View.VISIBLE) {
                resetPrimaryMenu();
                postShowExtendMenu();
            } else {
                extendMenuContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The same toggle logic as showExtendMenu, with the roles of the grid and the emotions view
     * swapped.
     */
    protected void showEmotions() {
        if (extendMenuContainer.getVisibility() == View.GONE) {
            resetPrimaryMenu();
            postShowEmotions();
        } else {
            if (extendMenu.getVisibility() == View.VISIBLE) {
                resetPrimaryMenu();
                postShowEmotions();
            } else {
                extendMenuContainer.setVisibility(View.GONE);
            }
        }
    }

    private void postShowExtendMenu() {
        // The 50 ms post runs after hideSoftKeyboard returns. Earlier posts are never removed, so
        // each tap schedules its own change.
        handler.postDelayed(this::applyExtendMenuVisible, 50);
    }

    /**
     * Only one of the grid and the emotions view is left visible inside the container.
     */
    private void applyExtendMenuVisible() {
        extendMenuContainer.setVisibility(View.VISIBLE);
        extendMenu.setVisibility(View.VISIBLE);
        emotionsView.setVisibility(View.GONE);
    }


    private void postShowEmotions() {
        handler.postDelayed(this::applyEmotionsVisible, 50);
    }

    private void applyEmotionsVisible() {
        extendMenuContainer.setVisibility(View.VISIBLE);
        extendMenu.setVisibility(View.GONE);
        emotionsView.setVisibility(View.VISIBLE);
    }

    public void resetPrimaryMenu() {
        // Only hides the keyboard, through the primary menu's hideSoftKeyboard.
        primaryMenu.hideSoftKeyboard();
    }


    public void hideAllMenus() {
        // Only the grid's own flag is reset. The emotions view keeps its flag but is hidden along
        // with the container. clearState has an empty body in ChatPrimaryMenu.
        extendMenu.setVisibility(View.GONE);
        extendMenuContainer.setVisibility(View.GONE);
        primaryMenu.clearState();
    }

    public interface ChatInputMenuListener {
        /**
         * Receives the same start, before and count values that the bar's onTyping passes in.
         */
        void onTyping(CharSequence charSequence, int before, int after, int count);

        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }
}
