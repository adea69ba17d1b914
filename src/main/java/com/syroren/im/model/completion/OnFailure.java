/*
 * Callback for a failed call, given the error.
 */
package com.syroren.im.model.completion;

import com.syroren.im.Error;

public interface OnFailure {
    void onFailure(Error error);
}
