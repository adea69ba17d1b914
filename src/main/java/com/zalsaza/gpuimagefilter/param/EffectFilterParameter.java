/*
 * Carries an effect string, OrangeFilter frame data, a seeking-support flag, a track index and a
 * seek offset. marshall writes only effectParam and supportSeeking. unmarshall also reads
 * seekTimeOffset, treating every key as optional. frameData and trackIndex move between instances
 * only through assign.
 */
package com.zalsaza.gpuimagefilter.param;

import com.orangefilter.OrangeFilter;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalsaza.toolbox.log.Logger2;

public class EffectFilterParameter extends FilterParameter {
    public String effectParam = null;
    public OrangeFilter.OF_FrameData frameData = null;
    public int supportSeeking;
    public int trackIndex = -1;
    public int seekTimeOffset = 0;

    @Override
    public void marshall(JSONObject jsonObj) {
        try {
            super.marshall(jsonObj);
            jsonObj.put("key_effectParam", this.effectParam);
            jsonObj.put("key_supportSeeking", this.supportSeeking);
        } catch (JSONException e) {
            Logger2.error(this, "[exception] EffectFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject jsonObj) throws JSONException {
        super.unmarshall(jsonObj);
        // Each key is optional: a missing one gives an empty string, 0 and 0 respectively, while
        // trackIndex and frameData are left untouched.
        if (jsonObj.has("key_effectParam")) {
            effectParam = jsonObj.getString("key_effectParam");
        } else {
            effectParam = "";
        }
        if (jsonObj.has("key_supportSeeking")) {
            supportSeeking = jsonObj.getInt("key_supportSeeking");
        } else {
            supportSeeking = 0;
        }
        if (jsonObj.has("key_seekTimeOffset")) {
            seekTimeOffset = jsonObj.getInt("key_seekTimeOffset");
        } else {
            seekTimeOffset = 0;
        }
    }

    @Override
    public void assign(FilterParameter source) {
        super.assign(source);
        effectParam = ((EffectFilterParameter) source).effectParam;
        // frameData is copied by reference, so both parameters point at the same frame object.
        frameData = ((EffectFilterParameter) source).frameData;
        supportSeeking = ((EffectFilterParameter) source).supportSeeking;
        trackIndex = ((EffectFilterParameter) source).trackIndex;
        seekTimeOffset = ((EffectFilterParameter) source).seekTimeOffset;
    }
}
