/*
 * Describes an effect tied to a time span: an effect path, an integer origin, and start and end
 * times held as doubles. marshall writes the five values under their keys after the base-class
 * fields. unmarshall requires all five keys, and assign copies them from another instance of the
 * same type.
 */
package com.zalsaza.gpuimagefilter.param;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalsaza.toolbox.log.Logger2;

public class TimeRangeEffectFilterParameter extends FilterParameter
{
    public String effectPath;
    public double endTime;
    public int originX;
    public int originY;
    public double startTime;

    @Override
    public void marshall(JSONObject jsonObj)
    {
        try
        {
            super.marshall(jsonObj);
            // org.json removes a key whose value is null, so a null effectPath is not written and
            // a later unmarshall of that JSON throws at getString.
            jsonObj.put("key_wordsticker_effectpath", effectPath);
            jsonObj.put("key_wordsticker_originx", originX);
            jsonObj.put("key_wordsticker_originy", originY);
            jsonObj.put("key_wordsticker_starttime", startTime);
            jsonObj.put("key_wordsticker_endtime", endTime);
            return;
        }
        catch (JSONException e)
        {
            Logger2.error(this, "[exception] TimeRangeEffectFilterParameter.marshall: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void unmarshall(JSONObject jsonObj)
            throws JSONException
    {
        super.unmarshall(jsonObj);
        effectPath = jsonObj.getString("key_wordsticker_effectpath");
        originX = jsonObj.getInt("key_wordsticker_originx");
        originY = jsonObj.getInt("key_wordsticker_originy");
        // The times are read as doubles without any range check, so a start after the end is kept
        // as given.
        startTime = jsonObj.getDouble("key_wordsticker_starttime");
        endTime = jsonObj.getDouble("key_wordsticker_endtime");
    }

    @Override
    public void assign(FilterParameter source)
    {
        super.assign(source);
        // The cast needs source to be a TimeRangeEffectFilterParameter; any other subclass throws
        // ClassCastException.
        effectPath = ((TimeRangeEffectFilterParameter) source).effectPath;
        originX = ((TimeRangeEffectFilterParameter) source).originX;
        originY = ((TimeRangeEffectFilterParameter) source).originY;
        startTime = ((TimeRangeEffectFilterParameter) source).startTime;
        endTime = ((TimeRangeEffectFilterParameter) source).endTime;
    }
}
