package tv.athena.live.api.activitybar.service;

import tv.athena.live.api.activitybar.bean.EntryData;

/**
 * What the page's JS APIs may ask of the window showing it: the room, progress, scripts, popups
 * and its navigation bar.
 */
public interface IJsSupportWebApi {
    long getOwnerUid();

    long getSid();

    String getOwnerName();

    void showProgressDialog(String message, boolean cancelable, int style);

    void hideProgressDialog();

    void loadJavascript(String js);

    EntryData getEntryData();

    String getBroadcastData();

    /**
     * Opens a second web view with url; closePopupWebView closes it.
     */
    void showPopupWebView(String url, String option);

    void closePopupWebView();

    /**
     * The result of setting up the navigation bar goes back through callback.
     */
    void configNavigation(String arg, IJsApiModule.IJSCallback callback);
}
