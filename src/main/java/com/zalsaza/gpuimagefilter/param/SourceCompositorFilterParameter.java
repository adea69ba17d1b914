/*
 * Holds the settings for compositing several sources. The compositor source JSON string is the
 * serialized form; unmarshall parses it through parseSource into source URLs, rects and a point,
 * and subclasses can extend that step. Time ranges travel as raw JSON text. The parsed timeRanges
 * map, the handler and the tag live only in memory and are passed on through copyFrom. The handler
 * is read and written under the object's lock.
 */
package com.zalsaza.gpuimagefilter.param;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;

import com.zalsaza.gpuimagefilter.utils.FilterUtils;
import com.zalsaza.svplayer.TimeRange;
import com.zalsaza.toolbox.log.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceCompositorFilterParameter extends FilterParameter {
    public ArrayList<String> sourceUrls = new ArrayList<String>();
    public ArrayList<RectF> rects = null;
    public Point point;
    public String compositorSourceJson;
    public String timeRangesJson = null;

    protected Handler handler = null;
    protected String tag = null;

    public LinkedHashMap<String, TimeRange> timeRanges = null;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void copyFrom(FilterParameter from) {
        super.copyFrom(from);

        SourceCompositorFilterParameter filterParameter = (SourceCompositorFilterParameter) from;
        compositorSourceJson = filterParameter.compositorSourceJson;
        timeRangesJson = filterParameter.timeRangesJson;
        sourceUrls = filterParameter.sourceUrls;
        rects = filterParameter.rects;
        // The source gives up its rect list: after the copy only this object holds it, and the
        // source's rects is null.
        filterParameter.rects = null;
        point = filterParameter.point;
        setHandler(filterParameter.getHandler());
        // The handler is moved the same way, and each access takes the owning object's lock.
        filterParameter.setHandler(null);
        setTag(filterParameter.getTag());
        timeRanges = filterParameter.timeRanges;
    }

    @Override
    public void marshall(JSONObject obj) {
        try {
            super.marshall(obj);
            obj.put("key_CompositorSourceJson", compositorSourceJson);
            // The time ranges key is written only when the text is set. The compositor source key
            // is dropped by put when its value is null.
            if(timeRangesJson!=null) {
                obj.put("key_TimeRangesJson", timeRangesJson);
            }
        } catch (Exception e) {
            Logger2.error(this, "[exception] SourceCompositorFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    protected void parseSource(String jsonSource) {
        sourceUrls = FilterUtils.parseSourceUrls(jsonSource);
        rects = FilterUtils.parseRects(jsonSource);
        point = FilterUtils.parsePoint(jsonSource);
    }

    @Override
    public void unmarshall(JSONObject obj) throws JSONException {
        super.unmarshall(obj);
        // optString returns an empty string rather than null for a missing key, so in that case
        // parseSource also runs on an empty string.
        compositorSourceJson = obj.optString("key_CompositorSourceJson");
        if (compositorSourceJson != null) {
            parseSource(compositorSourceJson);
        }
        // This also becomes an empty string, not null, when absent, so a later marshall writes the
        // key back with an empty value.
        timeRangesJson = obj.optString("key_TimeRangesJson");
    }

    public Handler getHandler() {
        synchronized (this) {
            return handler;
        }
    }

    public void setHandler(Handler handler) {
        synchronized (this) {
            this.handler = handler;
        }
    }
}
