package com.im.hide.conversation.protocol;

/**
 * One reply of the app's servers: its code and text, the data read from it, and the request it
 * answers (extra), whose params tell, for example, which page this is.
 */
public class ApiResponse<T> {
    public final ProtoRequest extra;
    /**
     * Callers such as the visitor list treat a code below zero as failure; data may then be null.
     */
    public final int code;
    public final String message;
    public final T data;

    public ApiResponse(ProtoRequest extra, int code, String message, T data) {
        this.extra = extra;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public String getMessage() {
        return message;
    }
}
