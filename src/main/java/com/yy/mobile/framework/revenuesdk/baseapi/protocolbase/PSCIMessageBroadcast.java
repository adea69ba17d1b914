/*
 * Holds one pushed message in final fields: the uri that tells its kind, the app and channel it
 * belongs to, and its JSON body. The values are set once in the constructor and read only through
 * the getters.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.protocolbase;

import org.json.JSONObject;

/** A revenue message the server pushes (Broadcast), told apart by its uri. */
public class PSCIMessageBroadcast {
    private final long uri;
    private final int appId;
    private final int channelId;
    private final JSONObject data;

    public PSCIMessageBroadcast(long uri, int appId, int channelId, JSONObject data) {
        this.uri = uri;
        this.appId = appId;
        this.channelId = channelId;
        this.data = data;
    }

    public long getUri() {
        return uri;
    }

    public int getAppId() {
        return appId;
    }

    public int getChannelId() {
        return channelId;
    }

    public JSONObject getData() {
        return data;
    }
}
