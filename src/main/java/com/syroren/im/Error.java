package com.syroren.im;

/** An SDK failure: code, description and, when known, what it came from. */
public final class Error {
    public final int code;
    public final String desc;
    public final Object cause;

    public Error(int code, String desc) {
        this(code, desc, null);
    }

    public Error(int code, String desc, Object cause) {
        this.code = code;
        this.desc = desc;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", desc='" + desc + "'" + (cause != null ? ", cause=" + cause : "") + "}";
    }
}
