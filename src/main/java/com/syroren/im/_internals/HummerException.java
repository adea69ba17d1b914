package com.syroren.im._internals;

import com.syroren.im.Error;

/** Carries an SDK Error out of code that handles a response. */
public class HummerException extends Exception {
    public final Error error;

    public HummerException(Error error) {
        super(error == null ? null : error.desc);
        this.error = error;
    }

    public HummerException(int code, String desc) {
        this(new Error(code, desc));
    }
}
