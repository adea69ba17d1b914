package com.zalsaza.gpuimagefilter.param;

import com.zalsaza.gpuimagefilter.utils.FilterMessageKeys;
import com.zalsaza.toolbox.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one filter; subclasses add their own fields and write them to and read them from
 * JSON after the base fields (id, operation bits, ui config).
 */
public class FilterParameter {
    /** Bits of opType: which parts of the filter an update changes. */
    public static final int OP_PARAM = 1;
    /**
     * The bits combine: OP_PARAM | OP_UICONF (3) marks both parts as changed.
     */
    public static final int OP_UICONF = 2;

    public int parameterId = -1;
    public boolean enabled = true;
    /** The time range (ms) the filter applies in; -1 to -1 is always. */
    public long startTime = -1;
    public long endTime = -1;
    public int opType = OP_PARAM;
    public Map<String, Object> uiConfig = new HashMap<>();

    /**
     * Writes only the id, class name, opType and uiConfig. uiConfig goes out as a count plus
     * numbered pairs; for example, 2 entries give uiconfKey0, uiconfValue0, uiconfKey1 and
     * uiconfValue1. A JSON error is logged and can leave jsonObj partly filled.
     */
    public void marshall(JSONObject jsonObj) {
        try {
            jsonObj.put(FilterMessageKeys.parameterId, parameterId);
            jsonObj.put(FilterMessageKeys.parameterClass, getClass().getName());
            jsonObj.put(FilterMessageKeys.opType, opType);
            jsonObj.put(FilterMessageKeys.uiconfLen, uiConfig.size());
            int i = 0;
            for (Map.Entry<String, Object> e : uiConfig.entrySet()) {
                jsonObj.put(FilterMessageKeys.uiconfKey + i, e.getKey());
                jsonObj.put(FilterMessageKeys.uiconfValue + i, e.getValue());
                i++;
            }
        } catch (JSONException e) {
            Logger2.error(this, "[exception] FilterParameter.marshall: " + e.toString());
        }
    }

    /**
     * Reads what marshall writes, and throws if the id or opType is missing. A missing count gives
     * an empty uiConfig, but a counted pair that is missing throws. uiConfig is replaced, not
     * merged.
     */
    public void unmarshall(JSONObject jsonObj) throws JSONException {
        parameterId = jsonObj.getInt(FilterMessageKeys.parameterId);
        opType = jsonObj.getInt(FilterMessageKeys.opType);
        uiConfig = new HashMap<>();
        int len = jsonObj.optInt(FilterMessageKeys.uiconfLen, 0);
        for (int i = 0; i < len; i++) {
            uiConfig.put(jsonObj.getString(FilterMessageKeys.uiconfKey + i), jsonObj.get(FilterMessageKeys.uiconfValue + i));
        }
    }

    /** Takes the values of source, which is of the same class. */
    public void assign(FilterParameter source) {
        copyFrom(source);
    }

    /**
     * Copies every base field. uiConfig gets a new map, so later puts on one side don't show on
     * the other, but the values themselves are shared.
     */
    public void copyFrom(FilterParameter from) {
        parameterId = from.parameterId;
        opType = from.opType;
        enabled = from.enabled;
        startTime = from.startTime;
        endTime = from.endTime;
        uiConfig = new HashMap<>(from.uiConfig);
    }
}
