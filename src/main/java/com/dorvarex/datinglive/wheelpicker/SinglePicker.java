// The wheel picker's single-column picker (missing from the tree, written from its callers): a
// dialog with cancel, title and confirm over a wheel of the items; confirm hands the selected item
// to the listener.
package com.dorvarex.datinglive.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvarex.datinglive.wheelpicker.popup.contract.LayoutProvider;
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener;
import com.dorvarex.datinglive.wheelpicker.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SinglePicker<T> extends Dialog {
    private final List<T> data = new ArrayList<>();
    private int defaultPosition;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private LayoutProvider layoutProvider;
    private OnItemSelectedListener<T> listener;
    private WheelView<T> wheelView;
    private TextView titleTextView;

    public SinglePicker(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLayoutProvider(LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
    }

    public void setData(List<T> items) {
        data.clear();
        data.addAll(items);
    }

    public void setDefaultPosition(int position) {
        defaultPosition = position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public WheelView<T> getWheelView() {
        return wheelView;
    }

    @NonNull
    protected View createBodyView(Context context) {
        return createWheelView(context);
    }

    @NonNull
    protected WheelView<T> createWheelView(Context context) {
        wheelView = new WheelView<>(context);
        wheelView.setData(data, defaultPosition);
        return wheelView;
    }

    /** Called with the popup's root view once its views are in place. */
    public void initView(@NonNull View rootView) {
    }

    @Override
    public void show() {
        View root = LayoutInflater.from(getContext()).inflate(layoutProvider.provideLayoutRes(), null);
        titleTextView = root.findViewById(layoutProvider.specifyTitleIdRes());
        ((ViewGroup) root.findViewById(layoutProvider.specifyBodyIdRes())).addView(createBodyView(getContext()));
        root.findViewById(layoutProvider.specifyCancelIdRes()).setOnClickListener(v -> dismiss());
        root.findViewById(layoutProvider.specifyConfirmIdRes()).setOnClickListener(v -> onConfirm());
        initView(root);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        super.show();
    }

    /** Hands the selected item, if any, to the listener and closes the picker. */
    protected void onConfirm() {
        if (listener != null && wheelView != null && wheelView.getCurrentItem() != null) {
            listener.onItemSelected(wheelView.getCurrentPosition(), wheelView.getCurrentItem());
        }
        dismiss();
    }
}
