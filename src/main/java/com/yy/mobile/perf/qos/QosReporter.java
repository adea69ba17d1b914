/*
 * Starts and ends request timings in an HttpQosStatis. httpStart takes the next serial, starts
 * timing it and remembers the URI under the returned id, and httpEnd looks that URI up and ends
 * the timing with a parsed status. yyp requests reuse this path through a map from their context
 * string to the id.
 */
package com.yy.mobile.perf.qos;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The perf SDK's QoS reporter: times HTTP requests by the id httpStart gives, yyp requests by their context. */
public class QosReporter {
    private static final QosReporter INSTANCE = new QosReporter();
    private final HttpQosStatis http = new HttpQosStatis();
    private final AtomicInteger serials = new AtomicInteger();
    private final Map<Integer, String> uris = new ConcurrentHashMap<>();
    private final Map<String, Integer> yypSerials = new ConcurrentHashMap<>();

    public static QosReporter instance() {
        return INSTANCE;
    }

    public int httpStart(int scode, String uri) {
        int id = http.httpStart(serials.incrementAndGet(), uri);
        uris.put(id, uri);
        return id;
    }

    public void httpEnd(int scode, int id, String respCode) {
        String uri = uris.remove(id);
        http.httpEnd(id, status(respCode), uri == null ? "" : uri);
    }

    public void yypStart(int scode, String uri, String reqContext) {
        // Starting the same context twice replaces the earlier id, so a later yypEnd ends only the
        // second. A null context throws, because ConcurrentHashMap takes no null keys.
        yypSerials.put(reqContext, httpStart(scode, uri));
    }

    public void yypEnd(int scode, String reqContext, String respCode) {
        Integer id = yypSerials.remove(reqContext);
        if (id != null) {
            httpEnd(scode, id, respCode);
        }
    }

    /**
     * Non-numeric or null codes become -1: "200" gives 200, while "OK" gives -1.
     */
    private static int status(String respCode) {
        try {
            return Integer.parseInt(respCode);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
