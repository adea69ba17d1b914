/*
 * Result of one call emission: either a value or an error, with the other field null.
 */
package com.dorvarex.datinglive.framework.arch.viewmodel;

public class ViewModelResult<T> {

	public final T value;

	public final Throwable error;

	public ViewModelResult(T data, Throwable error) {
		this.value = data;
		this.error = error;
	}


}
