/*
 * Wraps the session obtained from FilterCenter and forwards each call to it, so every PlayerFilter
 * method acts on that one session object.
 */
package com.zalsaza.gpuimagefilter.filter;

import com.zalsaza.gpuimagefilter.utils.IFilterInfoListener;
import com.zalsaza.toolbox.log.Logger2;

public class PlayerFilter {

    private final static String TAG = "y";

    private FilterSession filterController;

    public PlayerFilter() {
        // The session is fetched once here, and all later calls use it.
        filterController = FilterCenter.getInstance().getFilterSession();
    }

    /**
     * 获取滤镜操作次数
     */
    public int getActionCount() {
        // The count reported is the session's filter id.
        return filterController.getFilterId();
    }

    /**
     * 设置滤镜信息监听器
     */
    public void setFilterInfoListener(IFilterInfoListener listener) {
        Logger2.info(TAG, "setFilterInfoListener:" + (listener == null ? "null" : "new listener"));
        // The listener is passed on even when null; the log only records whether it was null.
        filterController.addFilterInfoListener(listener);
    }

    /**
     * 获取滤镜信息，调用getActionCount的时候，用该接口获取滤镜的配置信息
     */
    public String getFilterInfo() {
        return filterController.getFilterConfig();
    }

    public void clearFilterActions() {
        Logger2.info(TAG, "[PlayerFilter]clearFilterActions.");
        // Clearing is done by disabling the filter on the session.
        filterController.disableFilter();
    }
}
