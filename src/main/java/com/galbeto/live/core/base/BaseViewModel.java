package com.galbeto.live.core.base;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.galbeto.live.core.IBaseApi;
import com.galbeto.live.core.businessmanager.ActivityApiManager;

/**
 * A room module's view model: the activity hands it its API manager, then calls onInit, where the
 * module adds its APIs.
 */
public class BaseViewModel extends ViewModel {
    private ActivityApiManager manager;

    public ActivityApiManager getManager() {
        return manager;
    }

    public void setManager(ActivityApiManager manager) {
        this.manager = manager;
    }

    /**
     * Called by ActivityApiManager.init right after setManager, so addApi and getApi work here.
     */
    public void onInit(LifecycleOwner owner) {
    }

    /**
     * Null before a manager is set, or when no API of that class was added.
     */
    public <T extends IBaseApi> T getApi(Class<T> apiClass) {
        return manager == null ? null : manager.getApi(apiClass);
    }
}
