/*
 * Carries a single float beauty strength through the filter-parameter JSON and copy paths; it
 * stays -1 until set. marshall and unmarshall handle it after the base-class fields, and assign
 * copies it.
 */
package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalsaza.gpuimagefilter.utils.FilterMessageKeys;
import com.zalsaza.toolbox.log.Logger2;

public class BeautyFaceFilterParameter extends FilterParameter {
    public float beautyFaceParam = -1.0f;

    @Override
    public void marshall(JSONObject jsonObj) {
        // A JSONException is logged and swallowed, so jsonObj may be left with only some fields.
        try {
            super.marshall(jsonObj);
            jsonObj.put(FilterMessageKeys.beautyFaceParam, this.beautyFaceParam);
        } catch (JSONException e) {
            Logger2.error(this, "[exception] BeautyFaceFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject jsonObj) throws JSONException {
        super.unmarshall(jsonObj);
        // getDouble throws JSONException when the key is absent or not numeric; the value is then
        // narrowed to float.
        this.beautyFaceParam = (float) jsonObj.getDouble(FilterMessageKeys.beautyFaceParam);
    }

    @Override
    public void assign(FilterParameter source) {
        super.assign(source);
        // The cast needs source to be a BeautyFaceFilterParameter; any other subclass throws
        // ClassCastException.
        this.beautyFaceParam = ((BeautyFaceFilterParameter) source).beautyFaceParam;
        Logger2.info(this, "BeautyFaceFilterParameter assgine, mBeautyFaceParam:" + this.beautyFaceParam);
    }
}
