/*
 * Holds a log record with the same device and app fields as CommonLogData but without scode or
 * time, and with a public datatype. Its info section is a list of InfoItem objects, which Gson
 * writes as a JSON array under "info". Both add methods create the list on first use.
 */
package com.yy.mobile.perf.loggable.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LogData {
    @SerializedName("datatype")
    public int datatype = 0;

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

    @SerializedName("rev1")
    public String rev1;

    @SerializedName("rev2")
    public String rev2;

    @SerializedName("info")
    public List<InfoItem> infoItemList;

    public void addInfoItem(InfoItem item) {
        if (infoItemList == null) {
            infoItemList = new ArrayList();
        }
        infoItemList.add(item);
    }

    /**
     * Appends after any existing items, in the given list's order; a null list throws
     * NullPointerException.
     */
    public void addInfoItemList(List<InfoItem> list) {
        if (infoItemList == null) {
            infoItemList = new ArrayList();
        }
        infoItemList.addAll(list);
    }
}
