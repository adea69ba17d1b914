/*
 * Holds the settings for a basketball game filter: an asset path, a level, an event callback and
 * frame data. Only the path goes through JSON in marshall and unmarshall. copyFrom carries all
 * four fields across and shares the callback and frame data objects with the source.
 */
package com.zalsaza.gpuimagefilter.param;

import com.orangefilter.OrangeFilter;
import com.zalsaza.gpuimagefilter.filter.OFBasketBallGameFilter;
import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class BasketBallGameFilterParameter extends FilterParameter {
    public String basketballPath = null;
    public int level = 0;
    public OFBasketBallGameFilter.BasketBallGameCallBack callback = null;
    public OrangeFilter.OF_FrameData frameData = null;
    @Override
    public void marshall(JSONObject obj) {
        try {
            super.marshall(obj);
            obj.put("key_basketball_path_param",basketballPath);
        } catch (JSONException e){
            Logger2.error(this, "[exception] OFBasketBallGameParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    public void unmarshall(JSONObject obj) throws JSONException {
        super.unmarshall(obj);
        // getString throws JSONException when the key is absent. org.json drops a key that is put
        // with a null value, so a parameter marshalled with a null path cannot be unmarshalled.
        basketballPath =  obj.getString("key_basketball_path_param");
    }

    @Override
    public void copyFrom(FilterParameter from) {
        super.copyFrom(from);
        // Throws ClassCastException unless from is a BasketBallGameFilterParameter.
        BasketBallGameFilterParameter gameParameter = (BasketBallGameFilterParameter) from;
        basketballPath = gameParameter.basketballPath;
        frameData = gameParameter.frameData;
        callback = gameParameter.callback;
        level = gameParameter.level;
    }
}
