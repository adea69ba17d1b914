/*
 * Builds its views in code when first created: a title and a message, each shown only if
 * non-empty, then a row with a negative and a positive button. The setters only store values and
 * return the dialog for chaining. onCreate reads those values once, and each button click is
 * passed to the listener.
 */
package com.dorvarex.datinglive.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: an optional title, a message, and a negative and a positive button whose
 * clicks go to the {@link OnClickBottomListener}.
 */
public class CommonDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private CharSequence titleText;
    private CharSequence messageText;
    /**
     * These texts are the default button labels when no setter replaces them.
     */
    private CharSequence negativeText = "Cancel";
    private CharSequence positiveText = "OK";
    private OnClickBottomListener listener;

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Setters must run before the first show, because onCreate reads the fields only once when it
     * builds the views; later changes don't reach the screen.
     */
    public CommonDialog setTitleText(CharSequence title) {
        titleText = title;
        return this;
    }

    public CommonDialog setMessageText(CharSequence message) {
        messageText = message;
        return this;
    }

    public CommonDialog setNegativeText(CharSequence text) {
        negativeText = text;
        return this;
    }

    public CommonDialog setPositiveText(CharSequence text) {
        positiveText = text;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 20 dp in pixels; at density 2.5 this is 50, and the bottom padding gets half of it, 25.
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        // An empty or null title or message adds no view at all.
        if (!TextUtils.isEmpty(titleText)) {
            TextView title = text(titleText, 18);
            root.addView(title);
        }
        if (!TextUtils.isEmpty(messageText)) {
            root.addView(text(messageText, 15));
        }
        LinearLayout buttons = new LinearLayout(getContext());
        // The buttons sit at the right end, negative first, so positive is the rightmost.
        buttons.setGravity(Gravity.END);
        TextView negative = text(negativeText, 15);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only notifies the listener and does not dismiss the dialog; with no
                // listener set, a click does nothing.
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        TextView positive = text(positiveText, 15);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Builds a TextView with 10 dp padding on every side and its size taken in sp.
     */
    private TextView text(CharSequence value, int sp) {
        TextView view = new TextView(getContext());
        int pad = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(sp);
        view.setText(value);
        return view;
    }
}
