package com.yy.mobile.framework.revenuesdk.baseapi.protocolbase;

/** A revenue answer read from its JSON body. */
public interface IBaseJsonResponse {
    /**
     * content is the JSON body the fields are read from.
     */
    void parserResponse(String content);
}
