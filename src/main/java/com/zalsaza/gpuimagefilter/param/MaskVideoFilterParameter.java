/*
 * Carries the video width and height, stored under key_VideoWidth and key_VideoHeight after the
 * base-class fields and copied by assign.
 */
package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalsaza.toolbox.log.Logger2;

public class MaskVideoFilterParameter extends FilterParameter {
    public int videoHeight;
    public int videoWidth;

    @Override
    public void assign(FilterParameter source) {
        super.assign(source);
        MaskVideoFilterParameter param = (MaskVideoFilterParameter) source;
        videoWidth = param.videoWidth;
        videoHeight = param.videoHeight;
    }

    @Override
    public void marshall(JSONObject jsonObj) {
        try {
            // This catch takes any Exception and only logs it, so a failed write leaves jsonObj
            // only partly filled.
            super.marshall(jsonObj);
            jsonObj.put("key_VideoWidth", this.videoWidth);
            jsonObj.put("key_VideoHeight", this.videoHeight);
        } catch (Exception e) {
            Logger2.error(this, "[exception] PressedMaskVideoFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject jsonObj) throws JSONException {
        super.unmarshall(jsonObj);
        // Both keys are required: getInt throws JSONException when one is missing or cannot be
        // read as an int.
        this.videoWidth = jsonObj.getInt("key_VideoWidth");
        this.videoHeight = jsonObj.getInt("key_VideoHeight");
    }
}
