/*
 * Application-aware ViewModel base whose calls started through subscribe are tracked by a
 * CallRegistry created once per instance in the constructor.
 */
package com.dorvarex.datinglive.framework.arch.viewmodel;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.Observable;

/**
 * 基础类，提供一些基本逻辑。
 * <p>
 * 提供{@link #subscribe(Observable, ViewModelCallback)}方法，统一管理{@link Cancelable}。
 * 在{@link #onCleared()}时，自动cancel一下。
 */
public class BaseAndroidViewModel extends AndroidViewModel {

    private CallRegistry callRegistry;

    public BaseAndroidViewModel(Application application) {
        super(application);
        callRegistry = new CallRegistry();
    }

    protected <T> Cancelable subscribe(Observable<T> observable, @Nullable
            ViewModelCallback<T> callback) {
        // The returned Cancelable lets a caller stop one call early; that call stays registered
        // until it is pruned or the ViewModel is cleared.
        return callRegistry.subscribe(observable, callback);
    }

    @Override
    protected void onCleared() {
        // Cancelling before super.onCleared ensures no callback reaches the ViewModel after it is
        // cleared.
        callRegistry.cancelAll();
        super.onCleared();
    }
}
