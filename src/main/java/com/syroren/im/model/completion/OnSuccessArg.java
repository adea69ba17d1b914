/*
 * Callback for a call that succeeded with one result of type T.
 */
package com.syroren.im.model.completion;

public interface OnSuccessArg<T> {
    void onSuccess(T result);
}
