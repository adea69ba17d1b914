/*
 * Failure of a ProtoCall carrying the sent request, error code (-1 when the reply could not be
 * read), message and cause.
 */
package com.im.hide.conversation.protocol;

public class ProtoException extends Exception {

    public final ProtoRequest request;
    public final int code;
    public final String msg;

    public ProtoException(ProtoRequest request, int code, String msg, Exception e) {
        super(e);
        this.request = request;
        this.code = code;
        this.msg = msg;
    }

}
