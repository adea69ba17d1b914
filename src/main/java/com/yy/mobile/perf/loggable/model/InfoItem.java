/*
 * One entry of the LogData info list, with each field written under the JSON key in its
 * SerializedName.
 */
package com.yy.mobile.perf.loggable.model;

import com.google.gson.annotations.SerializedName;

public class InfoItem {
    /**
     * Defaults to "-", so this key has a value even when a caller never sets it.
     */
    @SerializedName("req")
    public String req = "-";

    @SerializedName("scode")
    public int scode;

    @SerializedName("errTime")
    public String errTime;

    @SerializedName("rc")
    public String rc;

    @SerializedName("respMsg")
    public String respMsg;

    @SerializedName("uri")
    public String uri;

    @SerializedName("targetIp")
    public String targetIp;

    @SerializedName("respTime")
    public long respTime;

    @SerializedName("d_rev1")
    public String d_rev1;

    @SerializedName("sid")
    public long sid;

    @SerializedName("d_rev2")
    public String d_rev2;
}
