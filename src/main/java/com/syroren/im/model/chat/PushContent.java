/*
 * Immutable push-notification text for a message, with title, body, byte payload and icon address.
 * makeString and makeContent convert it to and from one JSON object keyed by the FIELD_ constants,
 * with the payload carried as a UTF-8 string.
 */
package com.syroren.im.model.chat;

import android.text.TextUtils;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.StringChain;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class PushContent {

    private static final String TAG = "PushContent";

    private final String title;
    private final String content;
    private final byte[] payload;
    private final String iconUrl;

    private static final String FIELD_TITLE = "title";
    private static final String FIELD_CONTENT = "content";
    private static final String FIELD_PAYLOAD = "payload";
    private static final String FIELD_ICON_URL = "icon_url";

    public PushContent(String title, String content, byte[] payload, String iconUrl) {
        this.title = title;
        this.content = content;
        this.payload = payload;
        this.iconUrl = iconUrl;
    }
    
    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Null input gives an empty string, the same value a JSON failure returns, and makeContent
     * maps an empty string back to null.
     */
    public static String makeString(PushContent pContent) {
        if (null == pContent) {
            return "";
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put(FIELD_TITLE, pContent.getTitle());
            jo.put(FIELD_CONTENT, pContent.getContent());
            // org.json drops a key whose value is put as null, so a null payload or other null
            // field is left out of the object.
            jo.put(FIELD_PAYLOAD, null == pContent.getPayload()
                    ? null : new String(pContent.getPayload(), Charset.forName("UTF-8")));
            jo.put(FIELD_ICON_URL, pContent.getIconUrl());
            return jo.toString();
        } catch (JSONException e) {
            Log.e(TAG, Trace.once().method("makeString")
                    .info("push content to json error", e.getMessage()));
        }
        return "";
    }

    /**
     * getString throws when a key is absent, which is caught and turns the whole result into null;
     * all four keys must be present for a PushContent to come back.
     */
    public static PushContent makeContent(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(jsonStr);
            return new PushContent(
                    jo.getString(FIELD_TITLE),
                    jo.getString(FIELD_CONTENT),
                    jo.getString(FIELD_PAYLOAD).getBytes(Charset.forName("UTF-8")),
                    jo.getString(FIELD_ICON_URL)
            );
        } catch (JSONException e) {
            Log.e(TAG, Trace.once().method("makeContent")
                    .info("json to push content error", e.getMessage()));
            return null;
        }
    }

    @Override
    public String toString() {
        // The payload is left out of the text form.
        return "PushContent{" + new StringChain()
                .add("title", title)
                .add("cont", content)
                .add("iconUrl", iconUrl)
                + '}';
    }
}
