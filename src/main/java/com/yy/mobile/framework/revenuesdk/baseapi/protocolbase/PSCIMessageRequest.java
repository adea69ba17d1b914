/*
 * Carries a request's command, app, version and JSON body text. marshall writes the four values
 * into one JSON object and encodes it as UTF-8 bytes, and unmarshall reads such bytes back into a
 * new instance.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.protocolbase;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A revenue request as the service channel carries it: command, app, version and JSON body.
 */
public class PSCIMessageRequest {
    public final int cmd;
    public final int appId;
    public final int version;
    public final String jsonMsg;

    public PSCIMessageRequest(int cmd, int appId, int version, String jsonMsg) {
        this.cmd = cmd;
        this.appId = appId;
        this.version = version;
        this.jsonMsg = jsonMsg;
    }

    public byte[] marshall() {
        try {
            return new JSONObject().put("cmd", cmd).put("appId", appId).put("version", version)
                    .put("jsonMsg", jsonMsg).toString().getBytes(Charset.forName("UTF-8"));
        } catch (JSONException e) {
            // Returns an empty array instead of throwing, so the caller sends zero bytes rather
            // than failing.
            return new byte[0];
        }
    }

    /** reads what marshall wrote */
    public static PSCIMessageRequest unmarshall(byte[] data) throws JSONException {
        JSONObject json = new JSONObject(new String(data, Charset.forName("UTF-8")));
        // opt lookups turn missing keys into 0 or "" instead of failing. A null jsonMsg is dropped
        // by put in marshall, so it comes back here as "".
        return new PSCIMessageRequest(json.optInt("cmd"), json.optInt("appId"), json.optInt("version"), json.optString("jsonMsg"));
    }
}
