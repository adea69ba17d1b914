/*
 * Shows and hides the soft keyboard for an input view and reports keyboard open and close to a
 * caller's listener. Callers set the input view, plus the root view if they want change events,
 * before calling showSoftKeyBoard. Each show registers a layout watcher that compares the root
 * view's height with the window root height, after subtracting the status bar height and an
 * optional toolbar offset. The watcher forwards transitions through internalListener to listener.
 * The status bar height is measured once, on the first layout of the decor view.
 */
package com.duowan.momentmodule.momentpost.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.duowan.momentmodule.util.DisplayUtil;

/**
 * 用来处理键盘弹出收起的帮助类
 * 0.提供了两个监听器，1）内部监听；2）外部监听
 * 1.提供OnSoftKeyBoardListener接口给调用方
 */
public class HandleSoftKeyBoard {

    private static final String TAG = HandleSoftKeyBoard.class.getSimpleName();

    private Activity activity;
    //参照底
    private View rootView;
    //输入View，用于获取焦点
    private View inputView;

    /**
     * Set true when the show request's receiver is called back, and false on a hide request or its
     * callback.
     */
    private boolean keyboardShown;

    //状态栏默认值
    private int statusBarHeight;

    // Toolbar默认值，实际和需求有关
    private boolean useToolbarOffset;

    /**
     * Stays 0 unless useToolbarOffset is set, in which case it holds 44dp converted to pixels. It
     * is subtracted in the keyboard height test.
     */
    private int toolbarOffset;

    /**
     * The external listener may be null, in which case keyboard changes are dropped.
     */
    private OnSoftKeyBoardListener listener;

    //默认使用的监听器
    private OnSoftKeyBoardListener internalListener = new OnSoftKeyBoardListener() {
        @Override
        public void onSoftKeyBoardChange(boolean hasKeyBoard) {
            if (listener != null) {
                listener.onSoftKeyBoardChange(hasKeyBoard);
            }
        }
    };
    /**
     * @param activity         容器
     * @param useToolbarOffset 是否使用toolbar的默认偏移
     */
    public HandleSoftKeyBoard(Activity activity, boolean useToolbarOffset) {
        this.activity = activity;
        this.useToolbarOffset = useToolbarOffset;
        if (useToolbarOffset) {
            // With no toolbar offset the field keeps its default of 0.
            toolbarOffset = DisplayUtil.dp2px(this.activity, 44f);
        }
        // 获取statusBarHeight
        measureStatusBarHeight();
    }

    public HandleSoftKeyBoard(Activity activity) {
        this(activity, false);
    }

    private void measureStatusBarHeight() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    // The listener removes itself on the first layout, so the height is read once.
                    // Until then statusBarHeight is 0 and the keyboard test subtracts nothing for
                    // it.
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                Rect rectangle = new Rect();
                Window window = activity.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                // The top edge of the visible display frame is the height taken by the status bar
                // at that moment.
                statusBarHeight = rectangle.top;
            }
        });
    }


    public void setInputView(View inputView) {
        this.inputView = inputView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void showSoftKeyBoard() {
        // Skips the request while the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Registers the height watcher before asking for the keyboard, so the layout pass the
        // keyboard causes is seen. inputView must already be set or requestFocus throws.
        watchKeyboardLayout();
        inputView.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is a SHOW_IMPLICIT request, and keyboardShown becomes true only when the system
        // calls back.
        inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                System.out.println("--showInputMethod-onReceiveResult-");
                keyboardShown = true;
                super.onReceiveResult(resultCode, resultData);
            }
        });
    }

    public void hideSoftKeyBoard() {
        if (activity.isFinishing()) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The Handler binds to the calling thread's looper, so the callback is posted to that
        // thread.
        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                System.out.println("--hideInputMethod-onReceiveResult-");
                super.onReceiveResult(resultCode, resultData);
                keyboardShown = false;
            }
        };
        // Nothing is sent when the input method is not active.
        if (inputMethodManager.isActive()) {
            try {
                // Prefers the window token of the currently focused view, falling back to
                // inputView's.
                if (activity.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, resultReceiver);
                }
                // keyboardShown is cleared at once without waiting for the callback, and any
                // exception is printed and swallowed.
                keyboardShown = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void watchKeyboardLayout() {
        // No watcher is added when rootView is unset, so the listener then gets no events.
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                // Per-watcher state, so the listener fires on open and close transitions rather
                // than on every layout pass.
                private boolean keyboardOpen = false;

                @Override
                public void onGlobalLayout() {
                    // Example: window root 1920, rootView 1100, status bar 72, no toolbar gives
                    // 748, which counts as open. With rootView 1776 the result is 72, which counts
                    // as closed.
                    int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight() - statusBarHeight - toolbarOffset;
                    Log.v(TAG, "rootView.getRootView().getHeight() = " + rootView.getRootView().getHeight());
                    Log.v(TAG, "rootView.getHeight() = " + rootView.getHeight());
                    Log.v(TAG, "statusBarHeight = " + statusBarHeight);
                    if (heightDiff > 100) {
                        if (!keyboardOpen) {
                            internalListener.onSoftKeyBoardChange(true);
                            keyboardOpen = true;
                        }
                        Log.v(TAG, "弹出键盘");
                    } else {
                        // Removes itself at the first close after an open, so each
                        // showSoftKeyBoard adds a watcher that lasts one open-close cycle.
                        if (keyboardOpen) {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }else{
                                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            internalListener.onSoftKeyBoardChange(false);
                            keyboardOpen = false;
                        }
                        Log.v(TAG, "收起键盘");
                    }
                }
            });
        }
    }

    public void setSoftKeyBoardListener(OnSoftKeyBoardListener listener) {
        this.listener = listener;
    }

    /**
     * Callback receiving true when the keyboard opens and false when it closes.
     */
    public interface OnSoftKeyBoardListener {
        void onSoftKeyBoardChange(boolean hasSoftKeyBoard);
    }

}
