/*
 * Holds the settings of a decoded-video effect: effect path, clip list, audio flag, duration,
 * message callback, face data and timed messages. Only effectPath and the raw clip JSON go through
 * marshall and unmarshall. Every other field moves between instances only through assign.
 */
package com.zalsaza.gpuimagefilter.param;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsaza.facedetection.result.FaceDetectResult;
import com.zalsaza.gpuimagefilter.filter.BaseFilter;
import com.zalsaza.toolbox.log.Logger2;

public class DecodedVideoFilterParameter extends FilterParameter {
    public String effectPath = null;
    private String infoJson;
    public List<ClipInfo> clipInfos;
    public boolean keepAudio = false;
    public long durationMs = 0;
    public BaseFilter.FilterMessageCallback messageCallbackRef;
    public FaceDetectResult faceData;
    /** Messages for the effect by the time (ms) they are sent at. */
    public Map<Long, String> filterMessages = new LinkedHashMap<>();

    @Override
    public void assign(FilterParameter source) {
        super.assign(source);
        // These are plain reference copies, so the clip list, message map, callback and face data
        // are shared with source, not duplicated.
        infoJson = ((DecodedVideoFilterParameter) source).infoJson;
        effectPath = ((DecodedVideoFilterParameter) source).effectPath;
        clipInfos = ((DecodedVideoFilterParameter) source).clipInfos;
        keepAudio = ((DecodedVideoFilterParameter) source).keepAudio;
        durationMs = ((DecodedVideoFilterParameter) source).durationMs;
        messageCallbackRef = ((DecodedVideoFilterParameter) source).messageCallbackRef;
        faceData = ((DecodedVideoFilterParameter) source).faceData;
        filterMessages = ((DecodedVideoFilterParameter) source).filterMessages;
    }

    @Override
    public void marshall(JSONObject jsonObj) {
        try {
            super.marshall(jsonObj);
            jsonObj.put("key_decodedvideo_effectpath", effectPath);
            // The clip JSON is written only when it is set, which happens when an earlier
            // unmarshall found it; this catch takes any Exception.
            if (infoJson != null)
                jsonObj.put("key_decodedvideo_info", infoJson);
        } catch (Exception e) {
            Logger2.error(this, "[exception] PressedDecodedVideoFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject jsonObj) throws JSONException {
        super.unmarshall(jsonObj);

        effectPath = jsonObj.getString("key_decodedvideo_effectpath");
        // isNull is true for an absent key or a JSON null; in that case infoJson and clipInfos
        // keep their previous values.
        if (!jsonObj.isNull("key_decodedvideo_info")) {
            infoJson = jsonObj.getString("key_decodedvideo_info");
            Gson gson = new Gson();
            // Gson expects a JSON array of objects whose field names match ClipInfo's fields.
            clipInfos = gson.fromJson(infoJson, new TypeToken<List<ClipInfo>>() {
            }.getType());
        }
    }

    public static class ClipInfo {
        public long timeMs;
        public boolean enabled = false;
        public String name;
    }
}
