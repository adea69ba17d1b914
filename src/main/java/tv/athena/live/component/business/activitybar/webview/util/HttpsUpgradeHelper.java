package tv.athena.live.component.business.activitybar.webview.util;

import java.net.URI;
import java.util.concurrent.ConcurrentMap;

/**
 * Http -> Https :  upgrade https only for specific http URL
 */
public class HttpsUpgradeHelper {
    /**
     * key is host or "force", String ->
     * value is up down or not value, Integer -> 1:Http -> Https,0:Http
     */
        private static ConcurrentMap<String, Integer> hostFlags;
    /**
     * Returns null for anything not starting with "http". When parsing fails or no host is found,
     * it returns the whole url, which then serves as the lookup key.
     */
    public static String extractHost(String url) {
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        try {
            URI uri = new URI(url);
            if (uri.getHost() != null) {
                return uri.getHost();
            }
            else {
                return url;
            }
        } catch (Throwable ex) {
            return url;
        }
    }
    /**
     * whether the given host should be upgraded to https.
     */
    public static boolean isHttpsEnabled(String url) {
        // With no flags loaded, no host is upgraded.
        if (hostFlags == null || hostFlags.size() <= 0) {
            return false;
        }
        String host = url;
        // A host's own flag takes precedence over "force", so a host flagged 0 stays on http even
        // when force is 1.
        if (hostFlags.containsKey(host)) {
            return hostFlags.get(host).intValue() == 1;
        } else {
            return (hostFlags.containsKey("force") && hostFlags.get("force").intValue() == 1);
        }
    }

    public static String upgradeToHttps(String url) {
        // Only urls starting with "http:" are considered; https and other schemes pass through
        // untouched.
        if (url == null || url.isEmpty() || !url.startsWith("http:")) {
            return url;
        }
        String host = extractHost(url);
        if (host == null || host.isEmpty() || host.startsWith("https:"))
            return url;
        if (isHttpsEnabled(host)) {
            // Only the first "http:" is replaced, so any "http:" later in the query string is left
            // as it is.
            return url.replaceFirst("http:", "https:");
        } else {
            return url;
        }
    }

}
