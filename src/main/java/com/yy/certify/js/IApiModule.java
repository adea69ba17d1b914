package com.yy.certify.js;

/**
 * A group of native methods the certify page may call through JavaScriptInterface.invoke.
 */
public interface IApiModule {
    /** runs the named method; the returned string goes back to the page at once */
    String invoke(String method, String parameters, IJSCallback jsCallback);

    String moduleName();

    /**
     * Called when the manager removes this module by name or releases everything.
     */
    void release();

    /** answers the page later, by the callback name it gave */
    interface IJSCallback {
        void invokeCallback(String param);
    }

    /** one method of a module */
    interface IApiMethod {
        String methodName();

        /**
         * The return value answers at once. jsCallback is for replies that come later.
         */
        String invoke(String param, IJSCallback jsCallback);
    }
}
