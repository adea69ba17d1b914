/*
 * Keeps parsed gift lists in a concurrent map keyed by (usedChannel, liveCategoryId). Each list is
 * mirrored in per-app SharedPreferences as its compressed text, url prefix and md5. updateGiftList
 * writes to both places. loadGiftListFromCache rebuilds a map entry by reparsing the stored text,
 * and the constructor does this once for category 0 of the given channel. getLastMd5Hash offers
 * the stored md5 only while a list is in memory. The finders scan only the in-memory lists.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Pair;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetPropsByAppIdResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gift lists by (used channel, live category): kept in memory, and on disk with their md5 so
 * an unchanged list is not sent again and a failed load can fall back to the last one.
 */
public class GiftCache {
    private final int appId;
    private final Handler workHandler;
    private final SharedPreferences prefs;
    private final Map<Pair<Integer, Integer>, List<GiftInfo>> lists = new ConcurrentHashMap<>();

    public GiftCache(int appId, Context context, Handler workHandler, int usedChannel) {
        this.appId = appId;
        this.workHandler = workHandler;
        // One preferences file per appId, so two apps' lists never share keys.
        this.prefs = context.getSharedPreferences("revenue_gift_cache_" + appId, Context.MODE_PRIVATE);
        loadGiftListFromCache(usedChannel, 0);
    }

    /**
     * Preferences key part, e.g. channel 3, category 0 gives "3_0". It is used after the prefixes
     * md5_, data_ and prefix_.
     */
    private static String key(int usedChannel, int liveCategoryId) {
        return usedChannel + "_" + liveCategoryId;
    }

    public List<GiftInfo> getGiftList(int usedChannel, int liveCategoryId) {
        return lists.get(new Pair<>(usedChannel, liveCategoryId));
    }

    /** the md5 of the list held, or "" when none is held */
    public String getLastMd5Hash(int usedChannel, int liveCategoryId) {
        // Gated on the in-memory list: if disk holds an md5 but no list is loaded for the pair, ""
        // is returned. This way the cache never claims a version it cannot hand back.
        return getGiftList(usedChannel, liveCategoryId) == null ? "" : prefs.getString("md5_" + key(usedChannel, liveCategoryId), "");
    }

    public void updateGiftList(int usedChannel, int liveCategoryId, List<GiftInfo> giftList, String urlPrefix,
                               final String compressData, String md5) {
        // Stores a copy, so later changes to the caller's list do not alter the cache.
        lists.put(new Pair<>(usedChannel, liveCategoryId), new ArrayList<>(giftList));
        final String k = key(usedChannel, liveCategoryId);
        // apply writes to disk in the background. The map entry is already set, so readers see the
        // new list at once. The raw compressData is stored rather than the parsed list, so a later
        // load reparses it.
        prefs.edit().putString("md5_" + k, md5).putString("data_" + k, compressData)
                .putString("prefix_" + k, urlPrefix).apply();
    }

    public void loadGiftListFromCache(int usedChannel, int liveCategoryId) {
        String k = key(usedChannel, liveCategoryId);
        String data = prefs.getString("data_" + k, "");
        // An empty data value means nothing was stored for this pair, and any map entry is left
        // untouched. Stored data that fails to parse yields an empty list, because parseProps does
        // not throw, and that empty list replaces the held one.
        if (!data.isEmpty()) {
            lists.put(new Pair<>(usedChannel, liveCategoryId), GetPropsByAppIdResponse.parseProps(data,
                    prefs.getString("prefix_" + k, ""), appId, usedChannel, liveCategoryId));
        }
    }

    public GiftInfo findGiftById(int giftId) {
        // Returns the first match over every channel and category, or null. Map iteration order is
        // unspecified, so when one propsId sits in several lists, which gift is returned is not
        // fixed.
        for (List<GiftInfo> list : lists.values()) {
            for (GiftInfo gift : list) {
                if (gift.propsId == giftId) {
                    return gift;
                }
            }
        }
        return null;
    }

    public GiftInfo findGiftById(int giftId, int usedChannel) {
        for (Map.Entry<Pair<Integer, Integer>, List<GiftInfo>> e : lists.entrySet()) {
            // Pair.first holds the channel. Categories are not filtered, so any category of that
            // channel can match.
            if (e.getKey().first != usedChannel) {
                continue;
            }
            for (GiftInfo gift : e.getValue()) {
                if (gift.propsId == giftId) {
                    return gift;
                }
            }
        }
        return null;
    }
}
