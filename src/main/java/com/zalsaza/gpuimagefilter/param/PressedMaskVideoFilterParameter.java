/*
 * Holds the settings for a mask video effect: an effect path, a seek time offset, an event
 * callback and a message callback. JSON carries the path and the offset. copyFrom carries all four
 * fields and shares the callback objects with the source.
 */
package com.zalsaza.gpuimagefilter.param;

import com.zalsaza.gpuimagefilter.filter.BaseFilter;
import com.zalsaza.gpuimagefilter.filter.MaskVideoFilter;
import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class PressedMaskVideoFilterParameter extends FilterParameter{
    public String effectPath = null;
    public int seekTimeOffset = 0;
    public MaskVideoFilter.MaskVideoEventCallBack callback = null;
    public BaseFilter.FilterMessageCallback messageCallbackRef;
    @Override
    public void copyFrom(FilterParameter from) {
        super.copyFrom(from);
        PressedMaskVideoFilterParameter maskVideo = (PressedMaskVideoFilterParameter)from;
        effectPath =  maskVideo.effectPath;
        seekTimeOffset = maskVideo.seekTimeOffset;
        callback = maskVideo.callback;
        messageCallbackRef = maskVideo.messageCallbackRef;
    }

    @Override
    public void marshall(JSONObject obj) {
        try {
            super.marshall(obj);
            obj.put("key_maskvideo_effectpath",effectPath);
            obj.put("key_seekTimeOffset",seekTimeOffset);
        } catch (Exception e){
            Logger2.error(this, "[exception] PressedMaskVideoFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject obj) throws JSONException{
        super.unmarshall(obj);
        // Throws JSONException when the key is missing. That includes a parameter marshalled with
        // a null path, since put drops null values.
        effectPath = obj.getString("key_maskvideo_effectpath");
        // JSON without the offset key reads as 0, which overwrites any earlier offset rather than
        // keeping it.
        if (obj.has("key_seekTimeOffset")) {
            seekTimeOffset = obj.getInt("key_seekTimeOffset");
        } else {
            seekTimeOffset = 0;
        }
    }


}
