/*
 * Wraps a two-result callback so its success or failure runs on a queue chosen when the wrapper is
 * built: the main looper if built on the main thread, HMRContext.work if built on that queue's
 * looper, and otherwise inline through DispatchQueue.direct.
 */
package com.syroren.im.model.completion;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.shared.DispatchQueue;

/** RichCompletionArg for a completion with two results, dispatched the same way. */
public final class RichCompletionArgs<T1, T2> {
    private final DispatchQueue dispatchQueue;
    private final HMR.CompletionArgs<T1, T2> completion;

    public RichCompletionArgs(@Nullable HMR.CompletionArgs<T1, T2> completion) {
        this.completion = completion;
        // The choice is fixed here, so the wrapper has to be created on the thread the callback
        // should come back to.
        Looper curLooper = Looper.myLooper();
        if (curLooper == Looper.getMainLooper()) {
            dispatchQueue = new DispatchQueue(new DispatchQueue.LooperHandlerProvider(Looper.getMainLooper()));
        } else if (curLooper == HMRContext.work.getHandler().getLooper()) {
            dispatchQueue = HMRContext.work;
        } else {
            dispatchQueue = DispatchQueue.direct;
        }
    }

    void dispatchSuccess(final T1 result1, final T2 result2) {
        dispatchQueue.async(new Runnable() {
            @Override
            public void run() {
                // A null completion is accepted; the dispatch still runs but does nothing.
                if (completion != null) completion.onSuccess(result1, result2);
            }
        });
    }

    void dispatchFailure(final Error error) {
        dispatchQueue.async(new Runnable() {
            @Override
            public void run() {
                if (completion != null) completion.onFailed(error);
            }
        });
    }
}
