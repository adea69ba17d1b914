/*
 * Turns a blocking SyncCall into an Observable that emits one value and then completes, or emits
 * an error. A disposable tied to the call lets the observer cancel it. Disposal is rechecked after
 * execute returns, before each signal is sent.
 */
package com.dorvarex.datinglive.framework.arch.observable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Runs execute synchronously on the subscribing thread.
 */
final class SyncCallObservable<T> extends Observable<T> {

    private SyncCall<T> call;

    public SyncCallObservable(SyncCall<T> call) {
        this.call = call;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        SyncCallDisposable disposable = new SyncCallDisposable(call);
        observer.onSubscribe(disposable);
        // If the observer disposed during onSubscribe, execute is never run.
        if (disposable.isDisposed()) {
            return;
        }

        boolean completed = false;
        try {
            T response = call.execute();
            // execute may return after disposal; the value is then discarded without any signal.
            if (!disposable.isDisposed()) {
                observer.onNext(response);
            }
            if (!disposable.isDisposed()) {
                // Marked before onComplete so an exception thrown from it goes to RxJavaPlugins
                // instead of producing a second terminal onError.
                completed = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (completed) {
                RxJavaPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    private static final class SyncCallDisposable implements Disposable {

        private final SyncCall<?> call;
        private volatile boolean disposed;

        SyncCallDisposable(SyncCall<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            // cancel is invoked from whichever thread disposes, possibly while execute is still
            // running on the subscribing thread.
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
