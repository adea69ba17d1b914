/*
 * Collects what should happen when an operation ends: ordered before-actions, one handler, ordered
 * after-actions and optionally a decorated second completion, for both success and failure. The
 * constructor fixes the dispatch queue once, from the constructing thread's looper or a given
 * Handler. dispatchSuccess or dispatchFailure later posts the whole sequence there as one task,
 * running before-actions, handler, decorated completion, then after-actions; the decorated one
 * dispatches again on its own queue.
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

import java.util.LinkedList;
import java.util.List;

public class RichCompletion
{
    private static final String TAG = "RichCompletion";

    private final DispatchQueue dispatchQueue;

    /**
     * Only the first non-null decoration sticks; later calls are logged and ignored, while null
     * with none set leaves room for a later call.
     */
    public RichCompletion decorate(@Nullable RichCompletion val)
    {
        if (this.decorated == null)
        {
            this.decorated = val;
        }
        else
        {
            Log.e(TAG, Trace.once().method("decorate").info("只允许对Completion进行一次装饰", this.decorated));
        }
        return this;
    }

    private RichCompletion decorated;

    private List<Runnable> preSuccess = new LinkedList<>();

    public RichCompletion beforeSuccess(@NonNull Runnable val)
    {
        // Before-actions run in the order they were added.
        preSuccess.add(val);
        return this;
    }

    private OnSuccess successHandler;

    public RichCompletion onSuccess(@NonNull OnSuccess val)
    {
        // A second call replaces the first; there is one handler per outcome.
        successHandler = val;
        return this;
    }

    private List<Runnable> postSuccess = new LinkedList<>();

    public RichCompletion afterSuccess(@NonNull Runnable val)
    {
        // Inserted at the head, so after-actions run in reverse: afterSuccess(A) then
        // afterSuccess(B) runs B, then A.
        postSuccess.add(0, val);
        return this;
    }

    private List<Runnable> preFailure = new LinkedList<>();

    public RichCompletion beforeFailure(@NonNull Runnable val)
    {
        preFailure.add(val);
        return this;
    }

    private OnFailure failureHandler;

    public RichCompletion onFailure(@NonNull OnFailure val)
    {
        failureHandler = val;
        return this;
    }

    private List<Runnable> postFailure = new LinkedList<>();

    public RichCompletion afterFailure(@NonNull Runnable val)
    {
        postFailure.add(0, val);
        return this;
    }

    // Created on the UI thread: dispatch there. Created on the work thread: dispatch there. Otherwise dispatch directly.
    public RichCompletion()
    {
        // A thread without a looper gives null, which matches neither queue and selects
        // DispatchQueue.direct; off the main thread the comparison reads HMRContext.work, so that
        // queue must exist first.
        final Looper curLooper = Looper.myLooper();
        if (curLooper == Looper.getMainLooper())
        {
            dispatchQueue = new DispatchQueue(new DispatchQueue.LooperHandlerProvider(Looper.getMainLooper()));
            Log.i(TAG, Trace.once()
                    .method("CompletionInit")
                    .info("main dispatchQueue", dispatchQueue));
        }
        else if (curLooper == HMRContext.work.getHandler().getLooper())
        {
            dispatchQueue = HMRContext.work;
            Log.i(TAG, Trace.once()
                    .method("CompletionInit")
                    .info("work dispatchQueue", dispatchQueue));
        }
        else
        {
            dispatchQueue = DispatchQueue.direct;
            Log.i(TAG, Trace.once()
                    .method("CompletionInit")
                    .info("internal dispatchQueue", dispatchQueue));
        }
    }

    /**
     * Adapts an HMR.Completion; a null one is accepted and both handlers do nothing, while hooks
     * and decoration still run.
     */
    public RichCompletion(@Nullable HMR.Completion completion)
    {
        this();
        onSuccess(new OnSuccess() {
            @Override
            public void onSuccess()
            {
                if (completion != null) completion.onSuccess();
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
     * Callbacks land on the handler's looper thread, whichever thread builds the completion.
     */
    public RichCompletion(@NonNull Handler handler)
    {
        dispatchQueue = new DispatchQueue(new DispatchQueue.LooperHandlerProvider(handler.getLooper()));
        Log.i(TAG, Trace.once()
                .method("CompletionInit")
                .info("custom dispatchQueue with handler", dispatchQueue));
    }

    // Completion dispatch

    void dispatchSuccess()
    {
        Log.i(TAG, Trace.once().method("dispatchSuccess").info("dispatchQueue", dispatchQueue));
        dispatchQueue.async(new Runnable() {
            @Override
            public void run()
            {
                // Handlers and lists are read when the task runs, not when dispatch is called, so
                // hooks added in between still take part.
                dispatchActions(preSuccess);
                if (successHandler != null)
                {
                    Log.i(TAG, Trace.once()
                            .method("dispatchSuccess")
                            .msg("dispatchSuccess"));
                    successHandler.onSuccess();
                }
                else
                {
                    Log.i(TAG, Trace.once()
                            .method("dispatchSuccess")
                            .msg("dispatchSuccess, successHandler == null"));
                }

                // The decorated completion gets the same outcome but redispatches on its own
                // queue, so its handlers may run after this task's after-actions.
                CompletionUtils.dispatchSuccess(decorated);

                dispatchActions(postSuccess);
            }
        });
    }

    void dispatchFailure(@NonNull final Error error)
    {
        Log.i(TAG, Trace.once()
                .method("dispatchFailure")
                .info("dispatchQueue", dispatchQueue));
        dispatchQueue.async(new Runnable() {
            @Override
            public void run()
            {
                dispatchActions(preFailure);
                if (failureHandler != null)
                {
                    Log.i(TAG, Trace.once()
                            .method("dispatchFailure")
                            .msg("dispatchFailure"));
                    failureHandler.onFailure(error);
                }
                else
                {
                    Log.i(TAG, Trace.once()
                            .method("dispatchFailure")
                            .msg("dispatchFailure, failureHandler == null"));
                }

                CompletionUtils.dispatchFailure(decorated, error);

                dispatchActions(postFailure);
            }
        });
    }

    /**
     * Runs each action on the current thread; an exception from one stops the rest of the
     * sequence, including the handler when a before-action throws.
     */
    private static void dispatchActions(@NonNull List<Runnable> actions)
    {
        for (Runnable action : actions)
            action.run();
    }
}
