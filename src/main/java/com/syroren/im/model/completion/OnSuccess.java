/*
 * Callback for a call that succeeded with no result.
 */
package com.syroren.im.model.completion;

public interface OnSuccess {
    void onSuccess();
}
