/*
 * Static entry point that turns an AsyncCall into an Observable; the private constructor blocks
 * instantiation.
 */
package com.dorvarex.datinglive.framework.arch.observable;

import io.reactivex.Observable;

public final class AsyncCalls {

    private AsyncCalls() {
    }

    public static <T> Observable<T> toObservable(AsyncCall<T> asyncCall) {
        return new AsyncCallObservable<T>(asyncCall);
    }
}
