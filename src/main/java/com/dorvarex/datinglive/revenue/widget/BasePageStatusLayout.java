/*
 * Base frame for a page that switches among loading, empty and error states. The constructor
 * inflates the subclass's layout into this frame; onFinishInflate, which runs when the frame comes
 * from XML, then finds the state views by the ids the subclass returns, and the setters change the
 * empty icon and text and the refresh click handler.
 */
package com.dorvarex.datinglive.revenue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BasePageStatusLayout extends FrameLayout {

    public BasePageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating here puts the child views in place before onFinishInflate looks them up; a
        // frame built in code never gets that call, leaving the view fields null.
        inflate(context, getLayout(), this);
    }

    /**
     * 获取布局
     */
    protected abstract int getLayout();

    /**
     * 获取加载提示
     */
    protected abstract int getLoadingLayout();


    /**
     * 获取空数据
     */
    protected abstract int getEmptyLayout();


    /**
     * 获取错误提示
     */
    protected abstract int getErrorLayout();

    /**
     * 获取空数据图标
     */
    protected abstract int getEmptyImageView();


    /**
     * 获取空数据提示txt
     */
    protected abstract int getEmptyTextView();
    /**
     * 获取错误提示txt
     */
    protected abstract int getErrorTextView();

    /**
     * 获取刷新txt
     */
    protected abstract int getRefreshTextView();


    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;
    private View contentLayout;

    private ImageView emptyImage;
    private TextView emptyText;
    private TextView errorText;
    private TextView refreshText;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingLayout = findViewById(getLoadingLayout());
        emptyLayout = findViewById(getEmptyLayout());
        errorLayout = findViewById(getErrorLayout());

        emptyImage = findViewById(getEmptyImageView());
        emptyText = findViewById(getEmptyTextView());
        errorText = findViewById(getErrorTextView());
        refreshText = findViewById(getRefreshTextView());
    }

    public void setContentLayout(View contentLayout) {
        this.contentLayout = contentLayout;
    }

    public void setEmptyLayout(View emptyLayout) {
        // Only swaps the stored reference; the given view is not added to this frame.
        this.emptyLayout = emptyLayout;
    }

    public void setEmptyImage(int res) {
        // Forces the icon visible before setting it, whatever visibility the layout gave it.
        emptyImage.setVisibility(VISIBLE);
        emptyImage.setImageResource(res);
    }

    public void setEmptyText(int res) {
        emptyText.setText(res);
    }

    public void setRefreshListner(OnClickListener clickListener) {
        refreshText.setOnClickListener(clickListener);
    }
}
