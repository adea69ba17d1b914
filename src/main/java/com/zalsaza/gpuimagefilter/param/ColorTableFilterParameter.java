/*
 * Carries a colour-table path that is written and read under the colorTableParam key after the
 * base-class fields, and copied by assign.
 */
package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalsaza.gpuimagefilter.utils.FilterMessageKeys;
import com.zalsaza.toolbox.log.Logger2;

public class ColorTableFilterParameter extends FilterParameter {

    public String colorTablePath = null;

    @Override
    public void marshall(JSONObject jsonObj) {
        try {
            super.marshall(jsonObj);
            // org.json removes the key when the value is null, so a null path is not written at
            // all.
            jsonObj.put(FilterMessageKeys.colorTableParam, colorTablePath);
        } catch (JSONException e) {
            Logger2.error(this, "[exception] ColorTableFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject jsonObj) throws JSONException {
        super.unmarshall(jsonObj);
        // getString throws JSONException when the key is missing.
        colorTablePath = jsonObj.getString(FilterMessageKeys.colorTableParam);
    }

    @Override
    public void assign(FilterParameter source) {
        super.assign(source);
        colorTablePath = ((ColorTableFilterParameter) source).colorTablePath;
    }
}
