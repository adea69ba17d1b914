/*
 * Bridges a multi-value AsyncMultiCall into RxJava. A new emitter is made per subscription; it
 * forwards onNext, onError and onComplete to the observer while honouring disposal. dispose
 * cancels the underlying call. The completed flag gates later events, so values or errors arriving
 * after onComplete are ignored.
 */
package com.dorvarex.datinglive.framework.arch.observable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Adapts an AsyncMultiCall to an Observable. Each subscription enqueues the same call instance.
 */
public class AsyncMultiCallObservable<T> extends Observable<T>{

	private AsyncMultiCall<T> call;

	public AsyncMultiCallObservable(AsyncMultiCall<T> call) {
		this.call = call;
	}

	@Override
	protected void subscribeActual(Observer<? super T> observer) {
		AsyncMultiCallEmitter<T> disposable = new AsyncMultiCallEmitter<>(call, observer);
		observer.onSubscribe(disposable);
		if(!disposable.isDisposed()){
			call.enqueue(disposable);
		}
	}

	private static final class AsyncMultiCallEmitter<T> implements AsyncMultiCall.Callback<T>, Disposable {
		private final AsyncMultiCall<?> call;
		private final Observer<? super T> observer;
		private volatile boolean disposed;
		/**
		 * Once set by onComplete, onNext and onError return early, which keeps the observer from
		 * seeing events after completion.
		 */
		boolean completed = false;

		AsyncMultiCallEmitter(AsyncMultiCall<?> call,Observer<? super T> observer){
			this.call = call;
			this.observer = observer;
		}

		@Override
		public void dispose() {
			disposed = true;
			call.cancel();
		}

		@Override
		public boolean isDisposed() {
			return disposed;
		}

		@Override
		public void onNext(T data) {
			if (disposed || completed) {
				return;
			}
			try {
				// Unlike the single-value emitter, no onComplete follows each value; completion
				// waits for the call's own onComplete.
				observer.onNext(data);

			} catch (Throwable t) {
				Exceptions.throwIfFatal(t);
				if (completed) {
					RxJavaPlugins.onError(t);
				} else if (!disposed) {
					try {
						// A throwing onNext is turned into onError for this observer; the call
						// itself is not cancelled here.
						observer.onError(t);
					} catch (Throwable inner) {
						Exceptions.throwIfFatal(inner);
						RxJavaPlugins.onError(new CompositeException(t, inner));
					}
				}
			}
		}

		@Override
		public void onError(Throwable t) {
			if (disposed || completed) {
				return;
			}
			try {
				observer.onError(t);
			} catch (Throwable inner) {
				Exceptions.throwIfFatal(inner);
				RxJavaPlugins.onError(new CompositeException(t, inner));
			}
		}

		@Override
		public void onComplete() {
			if (disposed) {
				return;
			}
			try {
				// Set before calling onComplete so events arriving during or after it are ignored;
				// a throw from onComplete goes to RxJavaPlugins because the observer has already
				// terminated.
				completed = true;
				observer.onComplete();
			} catch (Throwable inner) {
				Exceptions.throwIfFatal(inner);
				RxJavaPlugins.onError(inner);
			}
		}
	}
}
