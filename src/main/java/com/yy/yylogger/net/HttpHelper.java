/*
 * Sends an HTTP POST with no body and returns the response body decoded as UTF-8 text.
 */
package com.yy.yylogger.net;

import android.accounts.NetworkErrorException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpHelper {
    private HttpHelper() {
    }

    /** POSTs with no body; the response text, or null when the server answers other than 200. */
    public static String postRequest(String url) throws NetworkErrorException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 returns null without reading the body; the finally block
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // All chunks are gathered before decoding, so a multi-byte character split across two
            // 4096-byte reads stays whole.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Every failure surfaces as NetworkErrorException wrapping its cause, including a
            // malformed URL or a 10-second connect or read timeout.
            throw new NetworkErrorException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
