/*
 * Handle for a started call that reports whether it has finished or been cancelled, and can cancel
 * it.
 */
package com.dorvarex.datinglive.framework.arch.viewmodel;

public interface Cancelable {

	boolean isDone();

	boolean isCanceled();

	void cancel();

}
