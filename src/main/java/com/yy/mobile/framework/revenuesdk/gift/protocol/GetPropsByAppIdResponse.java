/*
 * Parses the JSON answer to a gift-list request into status fields and a list of GiftInfo. The
 * constructor parses at once. parseProps is also public and static, so the cache reparses stored
 * compressData with it. Parsing decodes Base64, unzips gzip, reads a JSON array of props and
 * stamps each gift with the url prefix, app, channel and category it came with. Errors are logged
 * and never thrown.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import android.util.Base64;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The gift list of a channel (cmd 2010). The props travel as compressData: a gzipped, Base64
 * JSON array; an empty compressData means the list did not change since lastMd5Hash.
 */
public class GetPropsByAppIdResponse implements IBaseJsonResponse {
    /**
     * Defaults of "" and an empty list keep every getter non-null when parsing fails. A failure
     * partway leaves earlier fields set and later ones at their defaults.
     */
    private String seq = "";
    private int result;
    private String message = "";
    private int appId;
    private int usedChannel;
    private int liveCategoryId;
    private String md5Version = "";
    private String urlPrefix = "";
    private String compressData = "";
    private String expand = "";
    private List<GiftInfo> propsList = new ArrayList<>();

    public GetPropsByAppIdResponse(String content) {
        parserResponse(content);
    }

    @Override
    public void parserResponse(String content) {
        try {
            // Null or non-JSON content throws here, before any field changes, so every getter then
            // returns its default.
            JSONObject json = new JSONObject(content);
            seq = json.optString("seq", "");
            result = json.optInt("result", 0);
            message = json.optString("message", "");
            appId = json.optInt("appId", 0);
            usedChannel = json.optInt("usedChannel", 0);
            liveCategoryId = json.optInt("liveCategoryId", 0);
            md5Version = json.optString("md5Version", "");
            urlPrefix = json.optString("urlPrefix", "");
            // An absent or empty compressData makes propsList empty. That does not mean the
            // channel has no gifts, so the caller has to fall back to what it already holds.
            compressData = json.optString("compressData", "");
            expand = json.optString("expand", "");
            // Runs after urlPrefix and the ids are read, because each gift is stamped with them.
            propsList = parseProps(compressData, urlPrefix, appId, usedChannel, liveCategoryId);
        } catch (Exception e) {
            RLog.error("GetPropsByAppIdResponse", "parserResponse error.", e);
        }
    }

    /** the gifts held in compressData; an empty list when there are none or they can't be read */
    public static List<GiftInfo> parseProps(String compressData, String urlPrefix, int appId, int usedChannel, int liveCategoryId) {
        List<GiftInfo> list = new ArrayList<>();
        // A fresh empty list is returned and nothing is logged.
        if (compressData == null || compressData.isEmpty()) {
            return list;
        }
        try {
            // Bad Base64 or bytes that are not gzip throw here, and the outer catch returns the
            // still empty list.
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(compressData, Base64.DEFAULT)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream. With a non-empty buffer it never returns
            // 0, so the > 0 test stops only at the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decoding happens only after all bytes are collected, so a UTF-8 character split
            // across two 4096-byte reads is not broken.
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // Entries that are not objects are skipped rather than failing the whole list.
                if (o == null) {
                    continue;
                }
                GiftInfo gift = new GiftInfo();
                gift.propsId = o.optInt("propsId");
                gift.name = o.optString("name");
                gift.type = o.optInt("type");
                gift.staticIcon = o.optString("staticIcon");
                // visible and usable default to true when absent, unlike the other fields, which
                // default to 0 or "". desc and expand are null when absent or not objects.
                gift.visible = o.optBoolean("visible", true);
                gift.usable = o.optBoolean("usable", true);
                gift.usetype = o.optString("usetype");
                gift.priority = o.optString("priority");
                gift.description = o.optString("description");
                gift.desc = o.optJSONObject("desc");
                gift.expand = o.optJSONObject("expand");
                // These five values come from the response or the cache key, not from the prop
                // entry, so every gift in one list shares them.
                gift.urlPrefix = urlPrefix;
                gift.appId = appId;
                gift.usedChannel = usedChannel;
                gift.liveCategoryId = liveCategoryId;
                gift.pricingList = new ArrayList<>();
                JSONArray pricing = o.optJSONArray("pricingList");
                // A missing pricingList gives an empty list, never null. numberList and effectList
                // below follow the same rule.
                for (int j = 0; pricing != null && j < pricing.length(); j++) {
                    // getJSONObject throws when an entry is not an object. The exception ends the
                    // whole parse at the outer catch, so this gift and all later ones are dropped
                    // while the ones already added are kept.
                    JSONObject p = pricing.getJSONObject(j);
                    GiftInfo.Pricing price = new GiftInfo.Pricing();
                    price.currencyAmount = p.optLong("currencyAmount");
                    price.currencyType = p.optInt("currencyType");
                    price.revenueAmount = p.optLong("revenueAmount");
                    price.userTypeLimit = p.optInt("userTypeLimit");
                    gift.pricingList.add(price);
                }
                gift.numberList = new ArrayList<>();
                JSONArray numbers = o.optJSONArray("numberList");
                for (int j = 0; numbers != null && j < numbers.length(); j++) {
                    GiftInfo.Number number = new GiftInfo.Number();
                    number.number = numbers.getJSONObject(j).optInt("number");
                    number.desc = numbers.getJSONObject(j).optString("desc");
                    gift.numberList.add(number);
                }
                gift.effectList = new ArrayList<>();
                JSONArray effects = o.optJSONArray("effectList");
                for (int j = 0; effects != null && j < effects.length(); j++) {
                    JSONObject e = effects.getJSONObject(j);
                    GiftInfo.Effect effect = new GiftInfo.Effect();
                    effect.value = e.optInt("value");
                    effect.level = e.optInt("level");
                    effect.effectUrls = e.optString("effectUrls");
                    effect.displayTime = e.optLong("displayTime");
                    gift.effectList.add(effect);
                }
                list.add(gift);
            }
        } catch (Exception e) {
            // The gifts read before the error are still returned.
            RLog.error("GetPropsByAppIdResponse", "parseProps error.", e);
        }
        return list;
    }

    public String getSeq() {
        return seq;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getUsedChannel() {
        return usedChannel;
    }

    public int getLiveCategoryId() {
        return liveCategoryId;
    }

    public String getMd5Version() {
        return md5Version;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public String getCompressData() {
        return compressData;
    }

    public String getExpand() {
        return expand;
    }

    public List<GiftInfo> getPropsList() {
        return propsList;
    }
}
