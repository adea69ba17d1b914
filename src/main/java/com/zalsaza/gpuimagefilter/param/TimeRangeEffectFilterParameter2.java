/*
 * Holds an effect directory and an enabled flag. Only the directory goes through JSON. copyFrom
 * carries both fields.
 */
package com.zalsaza.gpuimagefilter.param;

import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeRangeEffectFilterParameter2 extends FilterParameter {
    public String effectDir = null;
    public boolean enabled = false;

    @Override
    public void marshall(JSONObject obj) {
        try {
            super.marshall(obj);
            obj.put("key_effect_dir", effectDir);
        } catch (JSONException e) {
            Logger2.error(this, "[exception] TimeRangeEffectFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    public void unmarshall(JSONObject obj) throws JSONException {
        super.unmarshall(obj);
        // getString throws JSONException when the key is missing. A null effectDir is dropped by
        // put, so it does not round-trip.
        effectDir = obj.getString("key_effect_dir");
    }

    @Override
    public void copyFrom(FilterParameter from) {
        super.copyFrom(from);
        TimeRangeEffectFilterParameter2 effectParameter = (TimeRangeEffectFilterParameter2) from;
        effectDir = effectParameter.effectDir;
        enabled = effectParameter.enabled;
    }
}
