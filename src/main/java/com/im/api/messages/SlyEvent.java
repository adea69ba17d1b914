/*
 * Sly bus message carrying one int code that is fixed at construction.
 */
package com.im.api.messages;

import tv.athena.core.sly.SlyMessage;

public class SlyEvent implements SlyMessage {
    public final int code;

    public SlyEvent(int code) {
        this.code = code;
    }
}
