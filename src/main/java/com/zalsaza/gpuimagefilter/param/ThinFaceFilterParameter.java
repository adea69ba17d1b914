/*
 * Holds a thin-face level, starting at -1.0, and frame data. The level is serialized as a number
 * and read back as a double narrowed to float. copyFrom copies only the level.
 */
package com.zalsaza.gpuimagefilter.param;

import com.orangefilter.OrangeFilter;
import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinFaceFilterParameter extends FilterParameter {
    public float thinFaceLevel = -1.0f;
    public OrangeFilter.OF_FrameData frameData = null;

    @Override
    public void copyFrom(FilterParameter from) {
        super.copyFrom(from);
        ThinFaceFilterParameter thinFaceFilterParameter = (ThinFaceFilterParameter) from;
        // frameData is not copied, so this object keeps its own frame data.
        thinFaceLevel = thinFaceFilterParameter.thinFaceLevel;
    }

    @Override
    public void marshall(JSONObject obj) {
        super.marshall(obj);
        try {
            obj.put("key_thin_face_param", thinFaceLevel);
        } catch (JSONException e) {
            Logger2.error(this, "[exception] ThinFaceFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject obj) throws JSONException {
        super.unmarshall(obj);
        // A missing key throws JSONException before the level changes.
        double thinFaceLevel = obj.getDouble("key_thin_face_param");
        this.thinFaceLevel = (float) thinFaceLevel;
    }

}
