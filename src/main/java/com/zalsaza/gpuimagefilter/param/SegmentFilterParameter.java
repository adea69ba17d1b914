/*
 * Holds segmentStartPts and segmentVideoPath for one segment, on top of the base parameter.
 * marshall, unmarshall and copyFrom each handle both fields.
 */
package com.zalsaza.gpuimagefilter.param;

import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class SegmentFilterParameter extends FilterParameter {
    public long segmentStartPts;
    public String segmentVideoPath;

    @Override
    public void copyFrom(FilterParameter from) {
        super.copyFrom(from);

        SegmentFilterParameter filterParameter = (SegmentFilterParameter) from;
        this.segmentStartPts = filterParameter.segmentStartPts;
        this.segmentVideoPath = filterParameter.segmentVideoPath;
    }

    @Override
    public void marshall(JSONObject obj) {
        try {
            super.marshall(obj);
            obj.put("key_SegmentStartPts", this.segmentStartPts);
            obj.put("key_SegmentVideoPath", this.segmentVideoPath);
        } catch (Exception e) {
            Logger2.error(this, "[exception] PressedMaskVideoFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject obj) throws JSONException {
        super.unmarshall(obj);
        // Both keys are required: getLong and getString throw JSONException when a key is absent.
        // A null segmentVideoPath is dropped by put, so it fails to round-trip.
        this.segmentStartPts = obj.getLong("key_SegmentStartPts");
        this.segmentVideoPath = obj.getString("key_SegmentVideoPath");
    }
}
