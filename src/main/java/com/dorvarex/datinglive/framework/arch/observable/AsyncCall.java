/*
 * Callback contract for an asynchronous call: enqueue later reports a success value or a failure,
 * and cancel stops the call.
 */
package com.dorvarex.datinglive.framework.arch.observable;

import io.reactivex.annotations.NonNull;

public interface AsyncCall<T> {

	void enqueue(Callback<T> callback);

	void cancel();

	interface Callback<T> {

		void onSuccess(@NonNull T response);

		void onFailure(@NonNull Throwable t);
	}

}
