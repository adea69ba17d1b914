/*
 * Carries one gift broadcast of a room from the gift service's callback to SlyFacade subscribers,
 * with the app id and channel it came from. The three getters all return the same GiftBroInfo.
 */
package tv.athena.revenue.api.event;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo;

import tv.athena.core.sly.SlyMessage;

/** A gift broadcast of the room, posted on SlyFacade. */
public class GiftBroadcastEvent implements SlyMessage {
    public final int appId;
    public final int usedChannel;
    private final GiftBroInfo mBroInfo;

    public GiftBroadcastEvent(int appId, int usedChannel, GiftBroInfo broInfo) {
        this.appId = appId;
        this.usedChannel = usedChannel;
        this.mBroInfo = broInfo;
    }

    public GiftBroInfo getmBroInfo() {
        return mBroInfo;
    }

    public GiftBroInfo getInfo() {
        return mBroInfo;
    }

    public GiftBroInfo getGiftBroInfo() {
        return mBroInfo;
    }
}
