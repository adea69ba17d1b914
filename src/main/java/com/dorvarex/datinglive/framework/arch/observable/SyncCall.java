/*
 * Blocking call contract: execute returns the result or throws IOException, and cancel aborts the
 * call.
 */
package com.dorvarex.datinglive.framework.arch.observable;

import java.io.IOException;

public interface SyncCall<T> {

	T execute() throws IOException;

	void cancel();
}
