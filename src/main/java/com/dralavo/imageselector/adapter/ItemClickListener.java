package com.dralavo.imageselector.adapter;

import android.view.View;

/**
 * Base listener with an empty body; both adapters forward a click's adapter position here, so
 * subclasses override only what they need.
 */
public class ItemClickListener {

    /**
     * 项目点击事件
     *
     * @param view 控件
     * @param position 位置
     */
    public void onItemClick(View view, int position){

    }
}
