/*
 * Holds one performance log record, with Gson mapping each field to the JSON key in its
 * SerializedName. Extra key/value details go into infoMap, which addInfoItem and addInfoMap create
 * on first use, so callers can add entries before any map exists. InfoMapTypeAdapter writes that
 * map as one flat string rather than a JSON object.
 */
package com.yy.mobile.perf.loggable.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CommonLogData {

    @SerializedName("scode")
    public int scode = 0;

    /**
     * Private with only a getter, so it stays 0 unless Gson sets it while reading JSON.
     */
    @SerializedName("datatype")
    private int datatype = 0;

    @SerializedName("osVer")
    public String osVer;

    @SerializedName("plat")
    public String plat;

    @SerializedName("devId")
    public String devId;

    @SerializedName("model")
    public String model;

    @SerializedName("phoneNum")
    public String phoneNum;

    @SerializedName("uid")
    public long uid;

    @SerializedName("app")
    public String app;

    @SerializedName("ver")
    public String ver;

    @SerializedName("net")
    public String net;

    @SerializedName("time")
    public String time;

    @SerializedName("rev1")
    public String rev1;

    @SerializedName("rev2")
    public String rev2;

    @SerializedName("info")
    public InfoMap<String, String> infoMap;

    public int getDatatype() {
        return this.datatype;
    }

    public void addInfoItem(String key, String value) {
        if (this.infoMap == null) {
            this.infoMap = new InfoMap();
        }
        this.infoMap.put(key, value);
    }

    /**
     * putAll copies every pair and replaces values for keys already present; a null map throws
     * NullPointerException.
     */
    public void addInfoMap(Map<String, String> map) {
        if (this.infoMap == null) {
            this.infoMap = new InfoMap();
        }
        this.infoMap.putAll(map);
    }

    public static class InfoMap<K, V>
            extends HashMap<K, V> {
    }

    public static class InfoMapTypeAdapter extends TypeAdapter<CommonLogData.InfoMap<String, String>> {
        /**
         * Joins entries as key:value pairs separated by semicolons, e.g. {a=1, b=2} gives
         * "a:1;b:2". Pairs come in HashMap iteration order, so their order is not fixed.
         */
        public void write(JsonWriter out, CommonLogData.InfoMap<String, String> value)
                throws IOException {
            if (value != null) {
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> e : value.entrySet()) {
                    builder.append(e.getKey()).append(":").append(e.getValue()).append(";");
                }
                // Removes only the trailing semicolon; an empty map leaves the builder empty and
                // writes "", the same as a null map.
                if (builder.length() != 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                out.value(builder.toString());
            } else {
                out.value("");
            }
        }

        public CommonLogData.InfoMap<String, String> read(JsonReader in)
                throws IOException {
            return null;
        }
    }
}
