/*
 * Holds one static url string, read through a static getter.
 */
package tv.athena.live.component.business.activitybar.webview;

public class WebViewConfig {
    private static String url;

    public static String getUrl() {
        return url;
    }
}
