/*
 * Runs one RxJava source on the io scheduler and observes it on the Android main thread. Each
 * value or error is wrapped in a ViewModelResult and passed to a ViewModelCallback. The Disposable
 * or Subscription captured in onSubscribe is what cancel uses. The completed and canceled flags
 * together mark the call done for CallRegistry's pruning. enqueue may run only once, and a call
 * cancelled before enqueue never subscribes.
 */
package com.dorvarex.datinglive.framework.arch.viewmodel;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

class CancelableCall<T> implements Cancelable {

	/**
	 * Held as Object so enqueue can dispatch on its runtime type.
	 */
	private Object source;

	/**
	 * Set in onSubscribe; it stays null if cancel comes before subscription, in which case cancel
	 * only sets the flag.
	 */
	private Object upstream;

	private ViewModelCallback<T> callback;

	/**
	 * Set on any terminal signal; volatile because it is written on the main thread and read by
	 * CallRegistry from other threads.
	 */
	private volatile boolean completed = false;

	/**
	 * Checked in deliver, so results already queued on the main thread are dropped after cancel.
	 */
	private volatile boolean canceled = false;

	/**
	 * 防止重复enqueue同一个CancelableCall
	 */
	private boolean enqueued = false;

	public CancelableCall(Observable<T> source) {
		this.source = source;
	}

	@Override
	public void cancel() {
		canceled = true;
		if (upstream instanceof Disposable) {
			((Disposable) upstream).dispose();
		} else if (upstream instanceof Subscription) {
			((Subscription) upstream).cancel();
		}
	}

	@Override
	public boolean isDone() {
		return completed || canceled;
	}

	@Override
	public boolean isCanceled() {
		return canceled;
	}

	public void enqueue(ViewModelCallback<T> callback) {
		// The lock makes the check-and-set atomic, so a second concurrent enqueue throws instead
		// of subscribing twice.
		synchronized (this) {
			if (enqueued) {
				throw new IllegalStateException("ViewModelCall只能enqueue一次");
			}
			enqueued = true;
		}

		// A call cancelled before enqueue returns here without subscribing or invoking the
		// callback.
		if (canceled || completed) {
			return;
		}

		// Stored before subscribing because deliver reads it on the main thread; a null callback
		// means results are discarded.
		this.callback = callback;

		if (source instanceof Observable<?>) {
			subscribeObservable((Observable<T>) source);
		} else if (source instanceof Single<?>) {
			subscribeSingle((Single<T>) source);
		} else if (source instanceof Flowable<?>) {
			subscribeFlowable((Flowable<T>) source);
		} else {
			subscribeMaybe(((Maybe<T>) source));
		}
	}

	private void subscribeObservable(Observable<T> observable) {
		// subscribeOn starts the upstream on the io pool and observeOn moves each value and
		// terminal signal to the main thread, so the callback runs there.
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<T>() {
			@Override
			public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
				upstream = d;
			}

			@Override
			public void onNext(@io.reactivex.annotations.NonNull T t) {
				ViewModelResult<T> result = new ViewModelResult<>(t, null);
				deliver(result);
			}

			@Override
			public void onError(@io.reactivex.annotations.NonNull Throwable t) {
				ViewModelResult<T> result = new ViewModelResult<>(null, t);
				deliver(result);

				// An error ends the stream, so marking completed after delivery lets the registry
				// prune this call.
				completed = true;
			}

			@Override
			public void onComplete() {
				// Completion delivers nothing to the callback; only the done state changes.
				completed = true;
			}
		});
	}

	private void subscribeSingle(Single<T> single) {
		single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<T>() {
					@Override
					public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
						upstream = d;
					}

					@Override
					public void onSuccess(@io.reactivex.annotations.NonNull T t) {
						ViewModelResult<T> result = new ViewModelResult<>(t, null);
						deliver(result);

						// A Single emits at most once, so success also finishes the call.
						completed = true;
					}

					@Override
					public void onError(@io.reactivex.annotations.NonNull Throwable t) {
						ViewModelResult<T> result = new ViewModelResult<>(null, t);
						deliver(result);

						completed = true;
					}
				});
	}

	private void subscribeFlowable(Flowable<T> flowable) {
		flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FlowableSubscriber<T>() {
			@Override
			public void onSubscribe(@io.reactivex.annotations.NonNull Subscription s) {
				// A Subscription is stored here, which is why cancel handles Subscription as well
				// as Disposable.
				upstream = s;
			}

			@Override
			public void onNext(T t) {
				ViewModelResult<T> result = new ViewModelResult<>(t, null);
				deliver(result);
			}

			@Override
			public void onError(Throwable t) {
				ViewModelResult<T> result = new ViewModelResult<>(null, t);
				deliver(result);

				completed = true;
			}

			@Override
			public void onComplete() {
				completed = true;
			}
		});
	}

	private void subscribeMaybe(Maybe<T> maybe) {
		maybe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MaybeObserver<T>() {
			@Override
			public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
				upstream = d;
			}

			@Override
			public void onSuccess(@io.reactivex.annotations.NonNull T t) {
				ViewModelResult<T> result = new ViewModelResult<>(t, null);
				deliver(result);

				completed = true;
			}

			@Override
			public void onError(@io.reactivex.annotations.NonNull Throwable t) {
				ViewModelResult<T> result = new ViewModelResult<>(null, t);
				deliver(result);

				completed = true;
			}

			@Override
			public void onComplete() {
				// An empty Maybe completes without a value, so the callback is never invoked.
				completed = true;
			}
		});
	}

	private void deliver(ViewModelResult<T> result) {
		// When the callback is null or the call is cancelled, the result is dropped and never
		// retried or queued.
		if (callback == null || canceled) {
			return;
		}
		callback.onCallback(result);
	}
}
