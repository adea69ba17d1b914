/*
 * Single-result counterpart of RichCompletion: it picks its dispatch queue once at construction
 * from the current thread or a given Handler, holds one value-taking success handler and one
 * failure handler, and posts the chosen one to that queue on dispatch. It has no before or after
 * actions and no decoration.
 */
package com.syroren.im.model.completion;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.DispatchQueue;

public final class RichCompletionArg<T>
{
    private static final String TAG = "RichCompletionArg";

    private final DispatchQueue dispatchQueue;

    private OnSuccessArg<T> successHandler;

    private OnFailure failureHandler;

    // Created on the UI thread: dispatch there. Created on the work thread: dispatch there. Otherwise dispatch directly.
    public RichCompletionArg()
    {
        // No looper here means null, which falls through to DispatchQueue.direct; the work
        // comparison needs HMRContext.work to exist.
        final Looper curLooper = Looper.myLooper();
        if (curLooper == Looper.getMainLooper())
        {
            dispatchQueue = new DispatchQueue(new DispatchQueue.LooperHandlerProvider(Looper.getMainLooper()));
            Log.i(TAG, Trace.once()
                    .method("CompletionArgInit")
                    .info("main dispatchQueue", dispatchQueue));
        }
        else if (curLooper == HMRContext.work.getHandler().getLooper())
        {
            dispatchQueue = HMRContext.work;
            Log.i(TAG, Trace.once()
                    .method("CompletionArgInit")
                    .info("work dispatchQueue", dispatchQueue));
        }
        else
        {
            dispatchQueue = DispatchQueue.direct;
            Log.i(TAG, Trace.once()
                    .method("CompletionArgInit")
                    .info("internal dispatchQueue", dispatchQueue));
        }
    }

    /**
     * Wraps an HMR.CompletionArg; with null, dispatched results are dropped without error.
     */
    public RichCompletionArg(@Nullable HMR.CompletionArg<T> completion)
    {
        this();
        onSuccess(new OnSuccessArg<T>() {
            @Override
            public void onSuccess(T result)
            {
                if (completion != null) completion.onSuccess(result);
            }
        }).onFailure(new OnFailure() {
            @Override
            public void onFailure(Error error)
            {
                if (completion != null) completion.onFailed(error);
            }
        });
    }

    /**
     * Callbacks run on the given handler's looper thread, whichever thread builds the completion.
     */
    public RichCompletionArg(@NonNull Handler handler)
    {
        dispatchQueue = new DispatchQueue(new DispatchQueue.LooperHandlerProvider(handler.getLooper()));
        Log.i(TAG, Trace.once()
                .method("CompletionArgInit")
                .info("custom dispatchQueue with handler", dispatchQueue));
    }

    /**
     * Replaces any earlier handler; if none is set when the task runs, the result is only logged.
     */
    public RichCompletionArg<T> onSuccess(@NonNull OnSuccessArg<T> val)
    {
        successHandler = val;
        return this;
    }

    public RichCompletionArg<T> onFailure(@NonNull OnFailure val)
    {
        failureHandler = val;
        return this;
    }

    // Completion dispatch

    void dispatchSuccess(@NonNull final T finalResult)
    {
        Log.d(TAG, Trace.once().method("dispatchSuccess").info("dispatchQueue", dispatchQueue));
        // successHandler is read inside the task, so a handler attached after dispatchSuccess but
        // before the task runs still receives the result.
        dispatchQueue.async(new Runnable() {
            @Override
            public void run()
            {
                Log.i(TAG, Trace.once()
                        .method("dispatchSuccess").msg("dispatchQueue async, run"));
                if (successHandler != null) successHandler.onSuccess(finalResult);
                else Log.i(TAG, Trace.once()
                        .method("dispatchSuccess").msg("dispatchQueue async, success handler = null"));
            }
        });
    }

    void dispatchFailure(@NonNull final Error finalError)
    {
        // finalError.toString() is evaluated here, so a null error throws before anything is
        // posted.
        Log.i(TAG, Trace.once()
                .method("dispatchFailure")
                .info("result", finalError.toString())
                .info("dispatchQueue", dispatchQueue));
        dispatchQueue.async(new Runnable() {
            @Override
            public void run()
            {
                if (failureHandler != null)
                {
                    Log.i(TAG, Trace.once()
                            .method("dispatchFailure")
                            .info("result", finalError.toString()));
                    failureHandler.onFailure(finalError);
                }
                else
                {
                    Log.i(TAG, Trace.once()
                            .method("dispatchFailure").msg("dispatchQueue async, failure handler = null"));
                }
            }
        });
    }
}
