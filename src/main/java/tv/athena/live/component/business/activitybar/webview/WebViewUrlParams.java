/*
 * Appends every entry of a parameter map to a URL as query parameters, one UrlParamAppender call
 * per entry in the map's iteration order, and logs the URL before and after.
 */
package tv.athena.live.component.business.activitybar.webview;

import android.text.TextUtils;

import java.util.Map;

import tv.athena.live.utils.AthliveLog;

public class WebViewUrlParams {
    // 给url追加公共参数
    public static String appendCommonParams(String url, Map<String, String> params) {
        // A null or empty url yields an empty string, not null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (params == null || params.size() == 0) {
            return url;
        }

        AthliveLog.logInfo("WebViewUrlCommonParams", "webview input url:" + url);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry == null) {
                continue;
            }

            // Entries with an empty key or value come back unchanged from appendParam, so they are
            // skipped apart from its warning log.
            url = UrlParamAppender.appendParam(url, entry.getKey(), entry.getValue());
        }

        AthliveLog.logInfo("WebViewUrlCommonParams", "webview final url:" + url);
        return url;
    }
}
