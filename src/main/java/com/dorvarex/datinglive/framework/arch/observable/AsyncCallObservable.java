/*
 * Wraps an AsyncCall as an RxJava Observable. Each subscription builds one emitter that serves as
 * both the observer's Disposable and the call's Callback. The call is enqueued unless the observer
 * disposed during onSubscribe. A success becomes onNext then onComplete, and a failure becomes
 * onError. Disposing the emitter cancels the call, and every subscription shares the same call
 * instance.
 */
package com.dorvarex.datinglive.framework.arch.observable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

final class AsyncCallObservable<T> extends Observable<T> {

    private final AsyncCall<T> call;

    public AsyncCallObservable(AsyncCall<T> call) {
        this.call = call;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        AsyncCallEmitter<T> disposable = new AsyncCallEmitter<>(call, observer);
        // onSubscribe runs first so the observer can dispose before any work starts; the check
        // below then skips enqueue entirely.
        observer.onSubscribe(disposable);
        if (!disposable.isDisposed()) {
            call.enqueue(disposable);
        }
    }

    private static final class AsyncCallEmitter<T> implements AsyncCall.Callback<T>, Disposable {
        private final AsyncCall<?> call;
        private final Observer<? super T> observer;
        private volatile boolean disposed;
        /**
         * Set just before onComplete so that an exception thrown from onComplete goes to
         * RxJavaPlugins instead of producing a second terminal onError.
         */
        boolean completed = false;

        AsyncCallEmitter(AsyncCall<?> call, Observer<? super T> observer) {
            this.call = call;
            this.observer = observer;
        }

        @Override
        public void dispose() {
            // The flag is set before cancelling, so a callback racing with cancel sees disposed
            // and drops its result.
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void onSuccess(@NonNull T response) {
            if (disposed) {
                return;
            }
            try {
                observer.onNext(response);

                // Re-checked because the observer may dispose inside onNext; in that case no
                // onComplete is sent.
                if (!disposed) {
                    completed = true;
                    observer.onComplete();
                }
            } catch (Throwable t) {
                // Fatal errors such as VirtualMachineError are rethrown; all others fall through
                // to the terminal-event handling below.
                Exceptions.throwIfFatal(t);
                if (completed) {
                    RxJavaPlugins.onError(t);
                } else if (!disposed) {
                    try {
                        observer.onError(t);
                    } catch (Throwable inner) {
                        Exceptions.throwIfFatal(inner);
                        // Both the original failure and the observer's own failure are reported
                        // together, since the stream can no longer signal anything.
                        RxJavaPlugins.onError(new CompositeException(t, inner));
                    }
                }
            }
        }

        @Override
        public void onFailure(@NonNull Throwable t) {
            // A failure that arrives after disposal is dropped and is not forwarded to
            // RxJavaPlugins.
            if (disposed) {
                return;
            }
            try {
                observer.onError(t);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                RxJavaPlugins.onError(new CompositeException(t, inner));
            }
        }
    }
}
