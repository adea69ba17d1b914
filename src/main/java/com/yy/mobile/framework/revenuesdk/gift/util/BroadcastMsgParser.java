/*
 * Turns the JSON payload of a room broadcast into gift beans: a single gift, a finished combo, or
 * a gift sent to several receivers. Each public method reads fixed keys with the lenient opt
 * getters, so a missing or wrongly typed key gives 0, false or an empty string instead of an
 * exception. All three methods use the combo helper for the nested combo object. For multi gifts,
 * each object in the receiver array also becomes a SendGiftParamV2.TargetUser.
 */
package com.yy.mobile.framework.revenuesdk.gift.util;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboFinishInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.MultiGiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;

import org.json.JSONArray;
import org.json.JSONObject;

/** Reads the gift broadcasts of a room. */
public final class BroadcastMsgParser {
    /**
     * Private, so the class is used only through its static methods.
     */
    private BroadcastMsgParser() {
    }

    /**
     * Returns null when the payload has no combo key or that key holds a non-object. Otherwise it
     * fills a new GiftComboInfo, with each missing value read as false or 0.
     */
    private static GiftComboInfo combo(JSONObject data) {
        JSONObject c = data.optJSONObject("combo");
        if (c == null) {
            return null;
        }
        GiftComboInfo info = new GiftComboInfo();
        info.isFinishCombo = c.optBoolean("isFinishCombo");
        info.comboHits = c.optLong("comboHits");
        info.intervalTime = c.optLong("intervalTime");
        return info;
    }

    /**
     * Nothing checks data, so a null argument throws NullPointerException at the first opt call.
     */
    public static GiftBroInfo parseGiftBroInfo(JSONObject data) {
        GiftBroInfo info = new GiftBroInfo();
        info.propsId = data.optInt("props_id");
        info.count = data.optInt("count");
        info.usedChannel = data.optInt("used_channel");
        info.senderuid = data.optLong("senderuid");
        info.sendernickname = data.optString("sendernickname");
        info.recveruid = data.optLong("recveruid");
        info.recvernickname = data.optString("recvernickname");
        info.realRecveruid = data.optLong("real_recveruid");
        info.realRecvernickname = data.optString("real_recvernickname");
        info.business_type = data.optInt("business_type");
        // The JSON key is expand but the bean field is expend, so the mapping depends on both
        // names exactly as written.
        info.expend = data.optString("expand");
        info.props_currency_amount = data.optLong("props_currency_amount");
        info.used_time = data.optLong("used_time");
        info.giftComboInfo = combo(data);
        return info;
    }

    /**
     * Reads the same keys as parseGiftBroInfo except real_recveruid, real_recvernickname,
     * props_currency_amount and used_time, which are not read here.
     */
    public static GiftComboFinishInfo parseGiftComboFinishInfo(JSONObject data) {
        GiftComboFinishInfo info = new GiftComboFinishInfo();
        info.propsId = data.optInt("props_id");
        info.count = data.optInt("count");
        info.usedChannel = data.optInt("used_channel");
        info.senderuid = data.optLong("senderuid");
        info.sendernickname = data.optString("sendernickname");
        info.recveruid = data.optLong("recveruid");
        info.recvernickname = data.optString("recvernickname");
        info.business_type = data.optInt("business_type");
        info.expend = data.optString("expand");
        info.giftComboInfo = combo(data);
        return info;
    }

    public static MultiGiftInfo parseMultiGiftInfo(JSONObject data) {
        MultiGiftInfo info = new MultiGiftInfo();
        info.seq = data.optString("seq");
        info.uid = data.optLong("uid");
        info.usedChannel = data.optInt("used_channel");
        info.result = data.optInt("result");
        info.message = data.optString("message");
        info.propsId = data.optInt("props_id");
        info.count = data.optInt("count");
        info.appId = data.optInt("appId");
        info.senderUid = data.optLong("senderuid");
        info.sendernickname = data.optString("sendernickname");
        info.expend = data.optString("expand");
        info.confirmUrl = data.optString("confirmUrl");
        info.giftComboInfo = combo(data);
        // An absent or non-array recverUserInfos leaves targetUsers untouched. Entries that are
        // not objects are skipped, so the list can end up shorter than the array. For example,
        // [{"uid":5},3] adds one TargetUser with uid 5 and empty strings, with yyno read into
        // yyNum.
        JSONArray users = data.optJSONArray("recverUserInfos");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            if (u != null) {
                SendGiftParamV2.TargetUser user = new SendGiftParamV2.TargetUser(u.optLong("uid"));
                user.yyNum = u.optString("yyno");
                user.nickName = u.optString("nickName");
                user.expand = u.optString("expand");
                info.targetUsers.add(user);
            }
        }
        return info;
    }
}
