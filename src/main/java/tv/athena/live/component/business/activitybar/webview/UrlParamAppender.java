/*
 * Appends one query parameter to a URL with Android's Uri builder, which percent-encodes the key
 * and value.
 */
package tv.athena.live.component.business.activitybar.webview;

import android.net.Uri;
import android.text.TextUtils;

import tv.athena.live.utils.AthliveLog;

public class UrlParamAppender {

    // 拼接url
    public static String appendParam(String url, String key, String value) {

        // An empty url, key or value is logged and the url is returned unchanged, so a null url
        // comes back as null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(value)) {
            AthliveLog.logWarn("UrlParser", "params error url:" + url + " key:" + key + " value:" + value);
            return url;
        }

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        uriBuilder.appendQueryParameter(key, value);
        String newUrl = uriBuilder.build().toString();

        return newUrl;
    }
}
