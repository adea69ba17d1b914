/*
 * Parameter with no fields of its own; marshall and unmarshall only delegate to FilterParameter,
 * so it carries just the base settings.
 */
package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

public class NoOpFilterParameter extends FilterParameter {

    @Override
    public void marshall(JSONObject obj) {
        super.marshall(obj);
    }

    @Override
    public void unmarshall(JSONObject obj) throws JSONException {
        super.unmarshall(obj);
    }
}
