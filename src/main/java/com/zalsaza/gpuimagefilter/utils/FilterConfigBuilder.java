/*
 * Collects filter nodes in the order they were added and turns them into one JSON object. Its
 * filterSetting key holds an array with one object per node: id, type, z order and an array of
 * parameters, each written by the parameter's own marshall.
 */
package com.zalsaza.gpuimagefilter.utils;

import com.zalsaza.gpuimagefilter.param.FilterParameter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Writes filter nodes, with their parameters, as one JSON text. */
public class FilterConfigBuilder {
    public ArrayList<FilterInfo2> filterInfoList = new ArrayList<>();

    public void addFilterInfo(FilterInfo2 info) {
        filterInfoList.add(info);
    }

    public String build() {
        JSONArray list = new JSONArray();
        try {
            for (FilterInfo2 info : filterInfoList) {
                JSONObject node = new JSONObject();
                node.put(FilterMessageKeys.filterId, info.filterId);
                node.put(FilterMessageKeys.filterType, info.mFilterType);
                node.put(FilterMessageKeys.zOrder, info.zOrder);
                JSONArray params = new JSONArray();
                // Parameters go out in paramMap's insertion order. marshall logs and swallows its
                // own JSON errors, so a failing parameter leaves a partial object in the array
                // rather than stopping the build.
                for (FilterParameter p : info.paramMap.values()) {
                    JSONObject param = new JSONObject();
                    p.marshall(param);
                    params.put(param);
                }
                node.put(FilterMessageKeys.parameter, params);
                list.put(node);
            }
            return new JSONObject().put(FilterMessageKeys.filterSetting, list).toString();
        } catch (JSONException e) {
            // A JSON error while building any node gives an empty string, never a partial list.
            return "";
        }
    }
}
