/*
 * Callback contract for an asynchronous call that can emit many values before ending with onError
 * or onComplete; cancel stops it.
 */
package com.dorvarex.datinglive.framework.arch.observable;

import io.reactivex.annotations.NonNull;

public interface AsyncMultiCall<T> {

	void enqueue(Callback<T> callback);

	void cancel();

	interface Callback<T> {

		void onNext(@NonNull T data);

		void onError(@NonNull Throwable t);

		void onComplete();
	}

}
