/*
 * Tracks the CancelableCalls started for a ViewModel. subscribe wraps an Observable, records the
 * call, then starts it. cancelAll cancels and forgets every recorded call. The nested list is
 * created lazily and is pruned of finished calls as it grows.
 */
package com.dorvarex.datinglive.framework.arch.viewmodel;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.Observable;

class CallRegistry {

	private CancelableCallList calls;

	CallRegistry() {
		calls = new CancelableCallList();
	}

	public <T> Cancelable subscribe(Observable<T> observable, ViewModelCallback<T> callback) {
		CancelableCall<T> cancelableCall = new CancelableCall<>(observable);
		// The call is recorded before enqueue so a cancelAll racing with the start still reaches
		// it.
		calls.add(cancelableCall);
		cancelableCall.enqueue(callback);
		return cancelableCall;
	}

	public void cancelAll() {
		calls.cancelAll();
	}

	private static class CancelableCallList {

		private List<CancelableCall> calls;

		@SuppressWarnings("unchecked")
		public void add(CancelableCall cancelable) {
			if (cancelable == null) {
				return;
			}

			if (calls == null) {
				synchronized (this) {
					if (calls == null) {
						calls = new LinkedList<>();
					}
				}
			}

			// Pruning begins once five or more calls are held; for example, with 5 entries of
			// which 3 are done, the list shrinks to 2 before the new call is added.
			if (calls.size() >= 5) {
				synchronized (this) {
					Iterator<CancelableCall> iterator = calls.iterator();
					while (iterator.hasNext()) {
						if (iterator.next().isDone()) {
							iterator.remove();
						}
					}
				}
			}

			synchronized (this) {
				calls.add(cancelable);
			}
		}

		public void cancelAll() {
			if (calls == null) {
				return;
			}

			synchronized (this) {
				for (CancelableCall call : calls) {
					call.cancel();
				}
				// Cleared so cancelled calls are released and a later add starts from an empty
				// list.
				calls.clear();
			}
		}
	}
}
