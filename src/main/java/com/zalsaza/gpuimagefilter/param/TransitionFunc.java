package com.zalsaza.gpuimagefilter.param;

import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One transition between two clips of the compositor source, read from the source JSON's
 * "transitions" list: {"transitions":[{"name":N,"duration":ms},...]}; entry i joins clip i to i+1.
 */
public class TransitionFunc {
    public String name;
    /** Milliseconds. */
    public int duration;

    /** The source's transitions in order; empty when the JSON has none. */
    public static ArrayList<TransitionFunc> parseTransitions(String json) {
        ArrayList<TransitionFunc> funcs = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(json).optJSONArray("transitions");
            // A missing list ends the loop at once and gives an empty result.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                TransitionFunc func = new TransitionFunc();
                // A missing name or duration takes the optString or optInt default instead of
                // throwing.
                func.name = item.optString("name");
                func.duration = item.optInt("duration");
                funcs.add(func);
            }
        } catch (JSONException | NullPointerException e) {
            Logger2.error("TransitionFunc", "no transitions in source json: " + json);
        }
        return funcs;
    }

    /** Each transition's duration in microseconds, the unit of the clips' time ranges. */
    public static ArrayList<Integer> getDurations(List<TransitionFunc> funcs) {
        ArrayList<Integer> durations = new ArrayList<>();
        for (TransitionFunc func : funcs) {
            // Converts ms to µs, so 500 becomes 500000. An int overflows once a duration passes
            // 2147483 ms (about 2147 s).
            durations.add(func.duration * 1000);
        }
        return durations;
    }
}
