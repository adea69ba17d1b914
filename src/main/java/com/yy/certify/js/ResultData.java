package com.yy.certify.js;

/** What a native method tells the page: code 0 is success. */
public class ResultData {
    public int code;
    /**
     * Starts as an empty string rather than null.
     */
    public String message = "";

    public ResultData() {
    }

    public ResultData(int code) {
        this.code = code;
    }
}
