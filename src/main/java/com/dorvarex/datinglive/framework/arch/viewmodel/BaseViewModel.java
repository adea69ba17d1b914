/*
 * Plain ViewModel counterpart of the Application-aware base that adds service lookup through
 * AxisCenter; each instance owns one CallRegistry, whose calls are all cancelled in onCleared.
 */
package com.dorvarex.datinglive.framework.arch.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import tv.athena.core.axis.AxisCenter;

/**
 * 基础类，提供一些基本逻辑。
 * <p>
 * 提供{@link #subscribe(Observable, ViewModelCallback)}方法，统一管理{@link Cancelable}。
 * 在{@link #onCleared()}时，自动cancel一下。
 */
public class BaseViewModel extends ViewModel {

    private CallRegistry callRegistry;

    public BaseViewModel() {
        callRegistry = new CallRegistry();
    }

    protected <T> T getService(Class<T> clz) {
        // Same lookup as DataRepository.getService, exposed here for subclasses.
        return AxisCenter.Companion.getService(clz);
    }

    protected <T> Cancelable subscribe(Observable<T> observable, @Nullable
            ViewModelCallback<T> callback) {
        // The subscription starts immediately, and results reach the callback on the Android main
        // thread through CancelableCall.
        return callRegistry.subscribe(observable, callback);
    }

    @Override
    protected void onCleared() {
        callRegistry.cancelAll();
        super.onCleared();
    }
}
