/*
 * Shows a modal loading indicator as a DialogFragment configured through a serializable Builder.
 * build() stores the Builder in the fragment arguments, onCreate reads it back and picks the
 * theme, onCreateView inflates the layout and sets the message, and onStart sizes the window and
 * sets cancelability. show(Fragment) adds the dialog to the given fragment's child manager, and
 * onDismiss forwards to a listener when one is set.
 */
package com.dorvarex.webview.baseui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dorvarex.webview.R;

import java.io.Serializable;

public class LoadingDialog extends DialogFragment {
    /**
     * Read from the arguments in onCreate, so it is null before then; every later lifecycle method
     * depends on it.
     */
    private Builder builder;
    private DialogListener dialogListener;

    private TextView messageView;

    public interface DialogListener extends Serializable {
        void onDismiss();
    }

    /**
     * Serializable so the whole configuration can travel in the argument Bundle; a zero style,
     * width or height means the built-in default is used.
     */
    public static class Builder implements Serializable {

        private boolean showFullScreen;
        private String content;
        private int styleId;
        private int height;
        private int width;
        /**
         * Defaults to true and is applied in onStart through Dialog.setCancelable.
         */
        private boolean canceledOnTouchOutside = true;

        public Builder() {
        }

        public Builder showFullScreen(boolean show) {
            showFullScreen = show;
            return this;
        }

        public Builder text(String text) {
            content = text;
            return this;
        }

        public Builder style(@StyleRes int style) {
            styleId = style;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialog build() {
            return newInstance(this);
        }

    }

    /**
     * Keeping the Builder in the arguments rather than a field lets it survive the framework
     * recreating the fragment.
     */
    private static LoadingDialog newInstance(Builder b) {
        LoadingDialog fragment = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_BUILDER", b);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before applyStyle, which reads builder, and setStyle only takes effect when
        // called before the dialog is created.
        restoreBuilder();
        applyStyle();
    }

    private void applyStyle() {
        if (builder.styleId != 0) {
            setStyle(STYLE_NO_TITLE, builder.styleId);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.LoadingDialog);
        }

    }

    private void restoreBuilder() {
        Bundle args = getArguments();
        // Assumes the instance came from newInstance; without arguments this dereferences null.
        builder = (Builder) args.getSerializable("ARG_BUILDER");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only acts when a dialog with a window exists and showFullScreen was requested.
        applyFullScreen();
        View decorView = inflater.inflate(R.layout.layout_dialog_loading, container, false);
        bindContent(decorView);
        return decorView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // If the dialog does not exist yet, onGetLayoutInflater creates it before super attaches
        // the view.
        if (getDialog() == null) {
            onGetLayoutInflater(savedInstanceState);
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void applyFullScreen() {
        if (getDialog() != null && getDialog().getWindow() != null && builder.showFullScreen) {
            //去除状态栏
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    private void bindContent(View view) {
        messageView = view.findViewById(R.id.content);
        // A null or empty text leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(builder.content)) {
            messageView.setText(builder.content);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // Both sizes must be nonzero to be used; otherwise the window is 124 by 100 dp,
                // e.g. 248 by 200 px at density 2.0.
                if (builder.width != 0 && builder.height != 0) {
                    dialog.getWindow().setLayout(builder.width, builder.height);
                } else {
                    dialog.getWindow().setLayout(dpToPx(124), dpToPx(100));
                }
            }
            dialog.setCancelable(builder.canceledOnTouchOutside);
        }
    }

    /**
     * Any exception from dismiss, such as dismissing after state was saved, is silently ignored.
     */
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
        }
    }

    public void show(Fragment fragment) {
        try {
            // An already-added dialog is not shown again; otherwise it is added under the tag
            // "login_dialog" to the given fragment's child manager.
            if (isAdded()) {
                return;
            }
            dismissSafely();
            show(fragment.getChildFragmentManager(), "login_dialog");
        } catch (Exception e) {
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }

    private int dpToPx(int dp) {
        // Uses system display density and truncates: 124 dp at density 1.5 gives 186 px, at 2.75
        // gives 341.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

}
