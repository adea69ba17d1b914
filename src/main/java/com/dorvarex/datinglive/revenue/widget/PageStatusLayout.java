/*
 * Concrete status layout that gives the base class its layout resource and the ids of the loading,
 * empty, error, icon, text and refresh views.
 */
package com.dorvarex.datinglive.revenue.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvarex.datinglive.revenue.R;

///CUSTOM VIEW
public class PageStatusLayout extends BasePageStatusLayout {

    /**
     * This two-argument form is the constructor LayoutInflater calls for views declared in XML.
     */
    public PageStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.home_layout_status;
    }

    @Override
    protected int getLoadingLayout() {
        return R.id.loading_layout;
    }

    @Override
    protected int getEmptyLayout() {
        return R.id.empty_layout;
    }

    @Override
    protected int getErrorLayout() {
        return R.id.error_layout;
    }

    @Override
    protected int getEmptyImageView() {
        return R.id.empty_iv;
    }

    /**
     * Widened to public here, so callers outside the class hierarchy can read the id.
     */
    @Override
    public int getEmptyTextView() {
        return R.id.empty_tv;
    }

    @Override
    protected int getErrorTextView() {
        return R.id.error_tips;
    }

    @Override
    protected int getRefreshTextView() {
        return R.id.refresh_tv;
    }
}
