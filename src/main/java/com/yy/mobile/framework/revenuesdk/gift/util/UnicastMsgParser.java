/*
 * Turns JSON payloads sent to one user into message beans: a gift bag added, a gift bag acquired
 * with its list of props, and a package wallet update. Every key is read with an opt getter, so
 * missing keys give 0 or an empty string and never throw.
 */
package com.yy.mobile.framework.revenuesdk.gift.util;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAcquireMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAddMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.PackageWalletUpdateMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the gift messages the server sends to one user. */
public final class UnicastMsgParser {
    private UnicastMsgParser() {
    }

    public static GiftBagAddMessage parseGiftBagAddMessage(JSONObject data) {
        GiftBagAddMessage message = new GiftBagAddMessage();
        message.uid = data.optLong("uid");
        message.giftBagId = data.optLong("giftBagId");
        message.giftBagName = data.optString("giftBagName");
        message.addCount = data.optLong("addCount");
        message.expand = data.optString("expand");
        return message;
    }

    public static GiftBagAcquireMessage parseGiftBagAcquireMessage(JSONObject data) {
        GiftBagAcquireMessage message = new GiftBagAcquireMessage();
        message.giftBagId = data.optLong("giftBagId");
        message.giftBagName = data.optString("giftBagName");
        message.acquireCount = data.optLong("acquireCount");
        message.expand = data.optString("expand");
        // Set before reading, so acquires is an empty list, never null, when the payload has no
        // acquires array.
        message.acquires = new ArrayList<>();
        JSONArray array = data.optJSONArray("acquires");
        // Entries that are not objects are skipped, and each object becomes one prop. For example,
        // [{"propId":7,"count":2},null] yields one prop with id 7, count 2 and an empty name.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                GiftBagAcquireMessage.GiftBagPropMessage prop = new GiftBagAcquireMessage.GiftBagPropMessage();
                prop.propId = o.optInt("propId");
                prop.propName = o.optString("propName");
                prop.count = o.optInt("count");
                message.acquires.add(prop);
            }
        }
        return message;
    }

    /**
     * The wallet message reads the key propsId, unlike the propId key read in acquire entries.
     */
    public static PackageWalletUpdateMessage parsePackageUpdateMessage(JSONObject data) {
        PackageWalletUpdateMessage message = new PackageWalletUpdateMessage();
        message.uid = data.optLong("uid");
        message.propsId = data.optInt("propsId");
        message.count = data.optInt("count");
        message.expand = data.optString("expand");
        return message;
    }
}
