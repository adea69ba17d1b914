/*
 * Holds the settings for a merged-video effect: an effect path, a list of segments with their
 * paths and durations, a message callback, face data, and messages keyed by send time. JSON
 * carries the effect path and the raw segment JSON, and unmarshall rebuilds the segment list from
 * that text with Gson. copyFrom shares the list, map, callback and face data objects with the
 * source.
 */
package com.zalsaza.gpuimagefilter.param;

import com.zalsaza.facedetection.result.FaceDetectResult;
import com.zalsaza.gpuimagefilter.filter.BaseFilter;

import java.util.LinkedHashMap;
import java.util.Map;

import java.lang.reflect.Type;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class MergedVideoFilterParameter extends FilterParameter{
    public String effectPath = null;
    /**
     * Raw JSON text of the segment list. In the shown code only unmarshall and copyFrom set it, so
     * segments assigned directly to the list are not written by marshall.
     */
    private String decodedInfoJson;

	public List<MergedSegment> segments;
    public BaseFilter.FilterMessageCallback messageCallbackRef;
    public FaceDetectResult faceData;
    /** Messages for the effect by the time (ms) they are sent at. */
    public Map<Long, String> filterMessages = new LinkedHashMap<>();

    public static class MergedSegment
    {
		public String path;
		public long duration;
	}

    @Override
    public void copyFrom(FilterParameter from) {
        super.copyFrom(from);
        MergedVideoFilterParameter Video = (MergedVideoFilterParameter) from;
        effectPath = Video.effectPath;
        decodedInfoJson = Video.decodedInfoJson;
        segments = Video.segments;
        messageCallbackRef = Video.messageCallbackRef;
        faceData = Video.faceData;
        filterMessages = Video.filterMessages;
    }

    @Override
    public void marshall(JSONObject obj) {
        try {
            super.marshall(obj);
            obj.put("key_mergedvideo_effectpath", effectPath);
            if(decodedInfoJson != null){
                obj.put("key_decodedvideo_info",decodedInfoJson);
            }
        } catch (Exception e){
            Logger2.error(this, "[exception] PressedMergedVideoFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject obj) throws JSONException{
        super.unmarshall(obj);
        effectPath = obj.getString("key_mergedvideo_effectpath");
        if(!obj.isNull("key_decodedvideo_info")){
            decodedInfoJson = obj.getString("key_decodedvideo_info");
            // The anonymous TypeToken keeps the generic List<MergedSegment> type at runtime, so
            // Gson builds MergedSegment objects filled through their path and duration fields.
            Type type = new TypeToken<List<MergedSegment>>(){}.getType();
            segments = new Gson().fromJson(decodedInfoJson,type);
        }
    }
}
