/*
 * Shows a dialog with one message text and one positive button, in the LoginCancelAccountDialog
 * style. onCreate inflates the layout, looks up both views, writes the message and wires the
 * button to the listener given to setOnClickBottomListener. show binds the message again after
 * each display.
 */
package com.dorvarex.datinglive.login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvarex.datinglive.login.R;

/**
 * 注销结果弹窗
 */
public class CancelAccountDialog extends Dialog {

    private TextView positiveView;
    private TextView messageView;

    private String message;

    private int themeColorResId = -1;
    private boolean cancelableOnTouchOutside = false;
    public OnClickBottomListener positiveClickListener;

    public CancelAccountDialog(Context context) {
        super(context, R.style.LoginCancelAccountDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_cancel_result_dialog_layout);
        // This applies the cancelableOnTouchOutside field, so a touch outside closes the dialog
        // only when that field is true.
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // The view lookups must come first, because bindMessage and bindClickListener both
        // dereference the fields that findViews fills.
        findViews();
        bindMessage();
        bindClickListener();
    }

    private void bindClickListener() {
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (positiveClickListener != null) {
                    positiveClickListener.onPositiveClick();
                }
            }
        });
    }

    private void bindMessage() {
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, so the views exist before this rebind; later calls
        // refresh the text on a dialog that is already built.
        super.show();
        bindMessage();
    }

    private void findViews() {
        positiveView = (TextView) findViewById(R.id.positive);
        messageView = (TextView) findViewById(R.id.message);
    }

    public CancelAccountDialog setOnClickBottomListener(OnClickBottomListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
    }
}
