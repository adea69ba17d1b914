/*
 * Holds a float and a string for a generic filter. marshall and unmarshall only delegate to the
 * base class, so both values move only through assign.
 */
package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericFilterParameter extends FilterParameter {
    public float floatParam = 0f;
    public String stringParam = null;

    @Override
    public void assign(FilterParameter source) {
        super.assign(source);
        stringParam = ((GenericFilterParameter) source).stringParam;
        floatParam = ((GenericFilterParameter) source).floatParam;
    }

    @Override
    public void marshall(JSONObject jsonObj) {
        super.marshall(jsonObj);
    }

    @Override
    public void unmarshall(JSONObject jsonObj) throws JSONException {
        super.unmarshall(jsonObj);
    }
}
