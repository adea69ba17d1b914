/*
 * Carries two colour-table paths, a ratio and a vertical flag, and writes them under four keys
 * after the base-class fields. On reading, the tables are optional while the ratio and vertical
 * flag are required. assign copies all four.
 */
package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalsaza.toolbox.log.Logger2;

public class DoubleColorTableFilterParameter extends FilterParameter {

	public String colorTableParam1 = null;
    public String colorTableParam2 = null;
    public float ratio = 0;
    public boolean vertical = true;

    @Override
    public void marshall(JSONObject jsonObj) {
        try {
            super.marshall(jsonObj);
            // org.json removes a key whose value is null, so an unset table path is simply not
            // written.
            jsonObj.put("key_color_table_param1", colorTableParam1);
            jsonObj.put("key_color_table_param2", colorTableParam2);
            jsonObj.put("key_ratio", ratio);
            jsonObj.put("key_isvertical", vertical);
        } catch (JSONException e) {
            Logger2.error(this, "[exception] DoubleColorTableFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject jsonObj) throws JSONException {
        super.unmarshall(jsonObj);
        // A table key that is absent or JSON null leaves the current path unchanged, including any
        // path set earlier.
        if(!jsonObj.isNull("key_color_table_param1"))
            colorTableParam1 = jsonObj.getString("key_color_table_param1");
        if(!jsonObj.isNull("key_color_table_param2"))
            colorTableParam2 = jsonObj.getString("key_color_table_param2");
        // getDouble and getBoolean throw JSONException when their key is missing, which stops the
        // rest of the read.
        ratio = (float)jsonObj.getDouble("key_ratio");
        vertical = jsonObj.getBoolean("key_isvertical");
    }

    @Override
    public void assign(FilterParameter source) {
        super.assign(source);
        colorTableParam1 = ((DoubleColorTableFilterParameter)source).colorTableParam1;
        colorTableParam2 = ((DoubleColorTableFilterParameter)source).colorTableParam2;
        ratio = ((DoubleColorTableFilterParameter)source).ratio;
        vertical = ((DoubleColorTableFilterParameter)source).vertical;
    }

}
