package com.yy.mobile.framework.revenuesdk.baseapi.protocolbase;

import org.json.JSONObject;

/** A revenue message the server pushes (Unicast), told apart by its uri. */
public class PSCIMessageUnicast {
    /**
     * data is kept as passed, not copied, so getData hands back that same JSONObject and changes
     * made through it reach every holder.
     */
    private final long uri;
    private final int appId;
    private final int channelId;
    private final JSONObject data;

    public PSCIMessageUnicast(long uri, int appId, int channelId, JSONObject data) {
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
