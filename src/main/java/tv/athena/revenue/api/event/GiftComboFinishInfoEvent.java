/*
 * Carries one finished gift combo from the gift service's callback to SlyFacade subscribers,
 * together with the app id and channel that reported it.
 */
package tv.athena.revenue.api.event;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboFinishInfo;

import tv.athena.core.sly.SlyMessage;

/** A finished combo of gifts, posted on SlyFacade. */
public class GiftComboFinishInfoEvent implements SlyMessage {
    public final int appId;
    public final int usedChannel;
    public final GiftComboFinishInfo info;

    public GiftComboFinishInfoEvent(int appId, int usedChannel, GiftComboFinishInfo info) {
        this.appId = appId;
        this.usedChannel = usedChannel;
        this.info = info;
    }
}
