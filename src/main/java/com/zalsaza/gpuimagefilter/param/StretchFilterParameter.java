/*
 * Adds a stretch level and an extra string to the beauty-face settings. Only the level is
 * serialized, stored as a JSON number. copyFrom carries both fields.
 */
package com.zalsaza.gpuimagefilter.param;

import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class StretchFilterParameter extends BeautyFaceFilterParameter {

    public float stretchLevel;
    public String extra = null;

    @Override
    public void copyFrom(FilterParameter from) {
        super.copyFrom(from);
        StretchFilterParameter stretchFilterParameter = (StretchFilterParameter)from;
        extra = stretchFilterParameter.extra;
        stretchLevel = stretchFilterParameter.stretchLevel;
    }

    @Override
    public void marshall(JSONObject obj) {
        // The parent's marshall runs outside the try, so only the JSONException from the put below
        // is caught here.
        super.marshall(obj);
        try {
            obj.put("key_stretch_level", stretchLevel);
        } catch (JSONException e) {
            Logger2.error(this, "[exception] StretchFilterParameter.marshall: " + e.toString());
        }
    }

    @Override
    public void unmarshall(JSONObject obj) throws JSONException {
        super.unmarshall(obj);
        // Read as a double and narrowed to float. A missing key throws JSONException.
        double stretchLevel = obj.getDouble("key_stretch_level");
        this.stretchLevel = (float)stretchLevel;
    }
}
