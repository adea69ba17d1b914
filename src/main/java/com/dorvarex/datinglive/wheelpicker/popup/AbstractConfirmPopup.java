// The wheel picker's confirm popup (missing from the tree, written from its callers): a bottom
// dialog built from a LayoutProvider's layout, its body from createBodyView; cancel and confirm
// close it, and its closing is told to the OnDismissListener.
package com.dorvarex.datinglive.wheelpicker.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvarex.datinglive.wheelpicker.popup.contract.LayoutProvider;
import com.dorvarex.datinglive.wheelpicker.popup.contract.OnDismissListener;

/**
 * A bottom dialog shell for pickers. show builds the view once from the layout provider,
 * subclasses supply the body, and the subclasses react to confirm or cancel.
 */
public abstract class AbstractConfirmPopup {
    protected final Activity activity;
    /**
     * Created in the constructor without a title. Every close, whether from the buttons, dismiss
     * or the dialog itself, reaches the dismiss listener through the dialog's own dismiss
     * callback.
     */
    private final Dialog dialog;
    /**
     * The window height is applied on each show; WRAP_CONTENT sizes the window to its content.
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private LayoutProvider layoutProvider;
    private OnDismissListener dismissListener;
    private View contentView;
    private TextView titleView;

    public AbstractConfirmPopup(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    /**
     * Takes effect on the next show, because the window layout is set there.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Must be set before the first show, which reads the layout and every view id from it.
     */
    public void setLayoutProvider(LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    @NonNull
    protected abstract View createBodyView(Context context);

    /** Called with the popup's root view once its views are in place. */
    public void initView(@NonNull View rootView) {
    }

    public View getContentView() {
        return contentView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void show() {
        if (contentView == null) {
            // Views are built only on the first show and reused after that, so createBodyView and
            // initView each run once per popup.
            contentView = LayoutInflater.from(activity).inflate(layoutProvider.provideLayoutRes(), null);
            titleView = contentView.findViewById(layoutProvider.specifyTitleIdRes());
            ((ViewGroup) contentView.findViewById(layoutProvider.specifyBodyIdRes())).addView(createBodyView(activity));
            contentView.findViewById(layoutProvider.specifyCancelIdRes()).setOnClickListener(v -> onCancelClick());
            contentView.findViewById(layoutProvider.specifyConfirmIdRes()).setOnClickListener(v -> onConfirmClick());
            dialog.setContentView(contentView);
            // Runs after the body is attached and the content is set, so overrides can find every
            // view.
            initView(contentView);
        }
        dialog.show();
        // Gravity and size are set after each show: full width at the bottom, with the chosen
        // height.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Subclasses read their selection first and then call this to close.
     */
    protected void onConfirmClick() {
        dismiss();
    }

    protected void onCancelClick() {
        dismiss();
    }
}
