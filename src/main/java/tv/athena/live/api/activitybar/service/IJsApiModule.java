package tv.athena.live.api.activitybar.service;

/**
 * A group of methods a web page calls by the module's name; each answers at once, or later
 * through the page's callback.
 */
public interface IJsApiModule {
    interface IJSCallback {
        void invokeCallback(String result);
    }

    String moduleName();

    /**
     * The callback may be null: JsApiBridge passes null when the page names no callback.
     */
    String invoke(String method, String param, IJSCallback callback, IJsSupportWebApi webApi);

    void release();
}
