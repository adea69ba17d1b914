/*
 * Extends the source compositor settings with a list of transitions parsed from the same
 * compositor source JSON. It also keeps raw JSON text for transition and effect functions. Both
 * text fields start empty and are serialized next to the base keys. copyFrom shares the
 * transitions list with the source.
 */
package com.zalsaza.gpuimagefilter.param;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransitionFilterParameter extends SourceCompositorFilterParameter {
    public List<TransitionFunc> transitions = new ArrayList();
    public String transitionFuncsJson = new String();
    public String effectFuncsJson = new String();

    @Override
    protected void parseSource(String source) {
        super.parseSource(source);

        // Runs from the base unmarshall through this override, after the base fields are parsed,
        // so transitions are rebuilt whenever the source JSON is read.
        transitions = TransitionFunc.parseTransitions(source);
    }

    @Override
    public void copyFrom(FilterParameter from) {
        super.copyFrom(from);

        TransitionFilterParameter filterParameter = (TransitionFilterParameter) from;
        transitionFuncsJson = filterParameter.transitionFuncsJson;
        transitions = filterParameter.transitions;
        effectFuncsJson = filterParameter.effectFuncsJson;
    }

    @Override
    public void marshall(JSONObject obj) {
        super.marshall(obj);

        try {
            obj.put("key_TransitionFuncsJson", transitionFuncsJson);
            obj.put("key_OFEffectFuncsJson", effectFuncsJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject obj) throws JSONException {
        super.unmarshall(obj);
        // optString yields an empty string for a missing key, so both fields stay non-null.
        transitionFuncsJson = obj.optString("key_TransitionFuncsJson");
        effectFuncsJson = obj.optString("key_OFEffectFuncsJson");
    }

}
