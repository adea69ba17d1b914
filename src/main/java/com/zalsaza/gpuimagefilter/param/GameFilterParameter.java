/*
 * Holds the settings for a game filter: a game path and name, a level, an event callback and frame
 * data. JSON carries only the game path. copyFrom carries every field and shares the callback and
 * frame data objects with the source.
 */
package com.zalsaza.gpuimagefilter.param;

import com.orangefilter.OrangeFilter;
import com.zalsaza.gpuimagefilter.filter.OFGameFilter;
import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class GameFilterParameter extends FilterParameter {
    public String gamePath = null;
    public String gameName = null;
    public int level = 0;
    public OFGameFilter.GameEventCallBack callback = null;
    public OrangeFilter.OF_FrameData frameData = null;
    @Override
    public void marshall(JSONObject obj) {
        try {
            super.marshall(obj);
            obj.put("key_gamepath_param", gamePath);
        } catch (JSONException e){
            Logger2.error(this, "[exception] OFBasketBallGameParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    public void unmarshall(JSONObject obj) throws JSONException {
        super.unmarshall(obj);
        // A missing key throws JSONException. Because put drops a null value, a null gamePath does
        // not survive a marshall and unmarshall round trip.
        gamePath =  obj.getString("key_gamepath_param");
    }

    @Override
    public void copyFrom(FilterParameter from) {
        super.copyFrom(from);
        // Throws ClassCastException unless from is a GameFilterParameter.
        GameFilterParameter gameParameter = (GameFilterParameter) from;
        gamePath = gameParameter.gamePath;
        frameData = gameParameter.frameData;
        level = gameParameter.level;
        callback = gameParameter.callback;
        gameName = gameParameter.gameName;
    }
}
