/*
 * Wraps the shared FilterSession from FilterCenter for recording. It keeps the ids and parameter
 * objects of the filters it adds, so it can toggle, query and remove them later. addOverlay and
 * removeOverlay pair up through overlayId. getEffectName reads the effect name from a JSON config
 * file that loadConfigJson loads. getZOrderId chooses the z-order for each filter type added
 * through this wrapper.
 */
package com.zalsaza.gpuimagefilter.filter;

import com.zalsaza.gpuimagefilter.param.BeautyFaceFilterParameter;
import com.zalsaza.gpuimagefilter.param.DoubleColorTableFilterParameter;
import com.zalsaza.gpuimagefilter.param.EffectFilterParameter;
import com.zalsaza.gpuimagefilter.param.MaskVideoFilterParameter;
import com.zalsaza.gpuimagefilter.utils.IdGenerator;
import com.zalsaza.gpuimagefilter.utils.ZOrderUtils;
import com.zalsaza.mediafilters.MediaFilterContext;
import com.zalsaza.mediarecord.RecordConfig;
import com.zalsaza.toolbox.log.Logger2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordFilterSessionWrapper {
    private FilterSession filterManager;
    private BeautyFaceFilterParameter filterDesc;
    private DoubleColorTableFilterParameter effectInfo;
    private EffectFilterParameter filterGroup;
    private ArrayList<Integer> filterTypes;

    private int pendingId = IdGenerator.NO_ID;
    private int actionId = IdGenerator.NO_ID;
    private int filterId = IdGenerator.NO_ID;
    private int toggleId = IdGenerator.NO_ID;
    private int overlayId = IdGenerator.NO_ID;
    private int lastId = IdGenerator.NO_ID;
    private int spareId = IdGenerator.NO_ID;

    private MediaFilterContext mediaContext = null;
    private RecordConfig recordConfig = null;

    private FilterSessionCallback callback = null;

    public RecordFilterSessionWrapper(RecordConfig config, MediaFilterContext context) {
        // The session comes from the FilterCenter singleton, so other users of that session see
        // the same filters.
        filterManager = FilterCenter.getInstance().getFilterSession();
        recordConfig = config;
        mediaContext = context;
    }

    public int getActiveId() {
        return filterManager.getFilterId();
    }

    /**
     * Takes a new z-order id from ZOrderUtils. It applies a level when filterType is listed in
     * filterTypes, and leaves the id unchanged when that list is null or empty. Type 24 always
     * ends with the same fixed value, whatever the list holds.
     */
    private int getZOrderId(int filterType) {
        int result = ZOrderUtils.nextZOrderId();

        if (filterTypes != null && filterTypes.size() != 0) {
            for (int i = 0; i < filterTypes.size(); i++) {
                if (filterType == filterTypes.get(i)) {
                    result = ZOrderUtils.applyLevel(result, 536870912);
                    Logger2.info("RecordFilterSessionWrapper", "getZOrderIDByFilterType find filterType=" + filterType);
                    break;
                }
            }
        }
        if (filterType == 24) {
            // mask
            result = 536870911;
        }
        return result;
    }

    /**
     * Does nothing until toggleId has been set. The update is pushed to the session under toggleId
     * with the mutated filterGroup.
     */
    public void toggleFilter() {
        if (toggleId == IdGenerator.NO_ID) return;

        // alternates the track index between 0 and 1
        filterGroup.trackIndex++;
        // The modulo keeps the index in range. For example, 1 becomes 2 and then 0, and 0 becomes
        // 1.
        filterGroup.trackIndex = filterGroup.trackIndex % 2;
        filterManager.updateFilter(toggleId, filterGroup);
    }

    /**
     * Loads the config and scans filter_list from the last entry to the first, keeping the first
     * non-empty string it finds. If the file is missing or malformed, the empty object from
     * loadConfigJson makes getInt throw. The catch then returns "", or whatever was found before
     * the exception.
     */
    private String parseEffectName(String path) {
        JSONObject desc = loadConfigJson(path);
        JSONArray filter_list = null;
        String result = "";
        try {
            int filterNum = desc.getInt("filter_count");
            filter_list = desc.getJSONArray("filter_list");
            // filter_count drives the loop, so a count larger than the array length makes
            // getJSONObject throw.
            for (int i = filterNum - 1; i >= 0; i--) {
                JSONObject filterObj = filter_list.getJSONObject(i);
                if (!filterObj.isNull("")) {
                    JSONObject patObj = filterObj.getJSONObject("");
                    if (!patObj.isNull("")) {
                        result = patObj.getString("");
                        if (result.length() > 0) {
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.error(this, "[Capture]effect json exception:" + e.toString());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns an empty JSONObject on an IO or parse failure, so callers never get null.
     */
    private JSONObject loadConfigJson(String configPath) {
        JSONObject result = new JSONObject();
        try {

            FileInputStream fis = new FileInputStream(configPath);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators. This is harmless for JSON but would merge
                // tokens split across lines.
                builder.append(line);
            }
            fis.close();
            isr.close();
            br.close();
            try {
                result = new JSONObject(builder.toString());
            } catch (JSONException e) {
                Logger2.error(this, "[Capture]config json exception:" + e.toString());
                e.printStackTrace();
            }
        } catch (IOException e) {
            Logger2.error(this, "[Capture]IO exception:" + e.toString());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses colorTableParam1 only when ratio is exactly 1.0f and that path is set. Any other ratio,
     * such as 0.5f, falls back to colorTableParam2. A ratio of 1.0f with a null colorTableParam1
     * also falls back to colorTableParam2. It returns "" when neither branch applies.
     */
    public String getEffectName() {
        if (effectInfo == null) return "";

        String result = "";
        if (effectInfo.ratio == 1.0f && effectInfo.colorTableParam1 != null) {
            result = parseEffectName(effectInfo.colorTableParam1);
        } else if (effectInfo.colorTableParam2 != null) {
            result = parseEffectName(effectInfo.colorTableParam2);
        }
        return result;
    }

    /**
     * Returns 0 when no beauty-face parameter is held.
     */
    public float getIntensity() {
        if (filterDesc != null) return filterDesc.beautyFaceParam;

        return 0;
    }

    public void setCallback(FilterSessionCallback cb) {
        callback = cb;
    }

    public void clearFilterActions() {
        Logger2.info("RecordFilterSessionWrapper", "[PlayerFilter]clearFilterActions.");
        filterManager.disableFilter();
    }

    public void flushFilters() {
        filterManager.removeFilter();
    }

    /**
     * First registers a type 24 parameter with its z-order, then attaches the mask parameter
     * carrying the video size under the returned id. Calling this twice without removeOverlay
     * replaces overlayId, so only the latest overlay can be removed here.
     */
    public void addOverlay(int videoWidth, int videoHeight) {
        overlayId = filterManager.addParameter(24, "", getZOrderId(24));
        MaskVideoFilterParameter overlayDesc = new MaskVideoFilterParameter();
        overlayDesc.videoWidth = videoWidth;
        overlayDesc.videoHeight = videoHeight;
        filterManager.addFilter(overlayId, overlayDesc);
    }

    public void removeOverlay() {
        if (overlayId != IdGenerator.NO_ID) {
            filterManager.removeParameter(overlayId);
            // Resetting the id makes a repeated removeOverlay a no-op.
            overlayId = IdGenerator.NO_ID;
        }
    }
}
