/*
 * Immutable pairing of a source tag with either the loaded data or the error that replaced it.
 */
package com.dorvarex.datinglive.framework.arch.repository;

public class DataResult<T> {

	public final DataFrom from;

	public final T data;

	public final Throwable error;

	public DataResult(DataFrom from, T data, Throwable error) {
		this.from = from;
		this.data = data;
		this.error = error;
	}
}
