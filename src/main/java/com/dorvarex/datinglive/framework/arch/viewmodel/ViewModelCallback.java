package com.dorvarex.datinglive.framework.arch.viewmodel;

/**
 * Receives results on the Android main thread when called through CancelableCall.
 */
public interface ViewModelCallback<T> {

	/**
	 * ok: ViewModelResult.value 有效
	 * exception: ViewModelResult.error 有效
	 */
	void onCallback(ViewModelResult<T> result);
}
