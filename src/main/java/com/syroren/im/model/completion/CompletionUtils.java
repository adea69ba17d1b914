/*
 * Forwards success or failure to the three completion types, skipping a null completion, and
 * publicly exposes their package-private dispatch methods; RichCompletion also uses it to pass
 * outcomes to the completion it decorates.
 */
package com.syroren.im.model.completion;

import com.syroren.im.Error;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;

public final class CompletionUtils
{
    // Completion dispatch

    public static void dispatchSuccess(RichCompletion completion)
    {
        // A null completion is skipped silently; here the log line is written only when
        // dispatching, the reverse of the generic overloads below, which log only on null.
        if (completion != null)
        {
            Log.i("CompletionUtils", Trace.once()
                    .method("dispatchSuccess")
                    .msg("dispatchSuccess"));
            completion.dispatchSuccess();
        }
    }

    public static void dispatchFailure(RichCompletion completion, Error error)
    {
        if (completion != null)
        {
            Log.i("CompletionUtils", Trace.once()
                    .method("dispatchFailure")
                    .msg("dispatchFailure"));
            completion.dispatchFailure(error);
        }
    }

    public static <T> void dispatchSuccess(RichCompletionArg<T> completion, T result)
    {
        // The completion hands the result to its own dispatch queue, so the thread its handler
        // runs on is chosen by the completion, not by this caller.
        if (completion != null)
            completion.dispatchSuccess(result);
        else
            Log.i("CompletionUtils", Trace.once()
                    .method("dispatchSuccess").msg("dispatchQueue async, success completion = null"));
    }

    public static <T> void dispatchFailure(RichCompletionArg<T> completion, Error error)
    {
        if (completion != null)
            completion.dispatchFailure(error);
        else
            Log.i("CompletionUtils", Trace.once()
                    .method("dispatchFailure").msg("dispatchQueue async, failure completion = null"));
    }

    /**
     * Both results travel together into the two-argument completion's own dispatch.
     */
    public static <T1, T2> void dispatchSuccess(RichCompletionArgs<T1, T2> completion, T1 result1, T2 result2)
    {
        if (completion != null)
            completion.dispatchSuccess(result1, result2);
        else
            Log.i("CompletionUtils", Trace.once()
                    .method("dispatchSuccess").msg("dispatchQueue async, success completion = null"));
    }

    public static <T1, T2> void dispatchFailure(RichCompletionArgs<T1, T2> completion, Error error)
    {
        if (completion != null)
            completion.dispatchFailure(error);
        else
            Log.i("CompletionUtils", Trace.once()
                    .method("dispatchFailure").msg("dispatchQueue async, failure completion = null"));
    }
}
