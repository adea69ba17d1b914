/*
 * Static readers that parse the compositor's source JSON afresh on every call. parseSourceUrls and
 * parseRects share videos(), which logs and returns null when the text can't be parsed or has no
 * videos array. Both keep one entry per array item, so index i of either list refers to the same
 * video. parsePoint reads the output size, and copyTimeRanges makes separate copies of clip time
 * ranges.
 */
package com.zalsaza.gpuimagefilter.utils;

import android.graphics.Point;
import android.graphics.RectF;

import com.zalsaza.svplayer.TimeRange;
import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the compositor's source JSON: {"videos":[{"path":P,"rect":[l,t,r,b]},...],"size":[w,h]}.
 * Each reader gives null when the JSON has no such part.
 */
public class FilterUtils {
    private static JSONArray videos(String json) {
        try {
            return new JSONObject(json).getJSONArray("videos");
        } catch (JSONException | NullPointerException e) {
            Logger2.error("FilterUtils", "no videos in source json: " + json);
            return null;
        }
    }

    public static ArrayList<String> parseSourceUrls(String json) {
        JSONArray videos = videos(json);
        if (videos == null) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) {
            // A video with no path becomes the empty string rather than being skipped, so list
            // indexes stay aligned with the videos array.
            urls.add(videos.optJSONObject(i).optString("path"));
        }
        return urls;
    }

    public static ArrayList<RectF> parseRects(String json) {
        JSONArray videos = videos(json);
        if (videos == null) {
            return null;
        }
        ArrayList<RectF> rects = new ArrayList<>();
        for (int i = 0; i < videos.length(); i++) {
            JSONArray r = videos.optJSONObject(i).optJSONArray("rect");
            // A video without a rect covers the whole output, 0,0 to 1,1. A rect array with fewer
            // than four numbers gives NaN for each missing coordinate, since optDouble defaults to
            // NaN.
            rects.add(r == null ? new RectF(0, 0, 1, 1)
                    : new RectF((float) r.optDouble(0), (float) r.optDouble(1), (float) r.optDouble(2), (float) r.optDouble(3)));
        }
        return rects;
    }

    public static Point parsePoint(String json) {
        try {
            JSONArray size = new JSONObject(json).getJSONArray("size");
            // Both entries must be integers; a missing or non-numeric one makes getInt throw, and
            // the method returns null.
            return new Point(size.getInt(0), size.getInt(1));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static LinkedHashMap<String, TimeRange> copyTimeRanges(Map<String, TimeRange> ranges) {
        LinkedHashMap<String, TimeRange> copy = new LinkedHashMap<>();
        // Only start and end are copied into new TimeRange objects, so edits to the result don't
        // reach the caller's ranges; the LinkedHashMap keeps the key order.
        for (Map.Entry<String, TimeRange> e : ranges.entrySet()) {
            TimeRange r = new TimeRange();
            r.mStartDts = e.getValue().mStartDts;
            r.mEndDts = e.getValue().mEndDts;
            copy.put(e.getKey(), r);
        }
        return copy;
    }
}
