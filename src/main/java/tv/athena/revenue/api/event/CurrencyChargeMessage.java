package tv.athena.revenue.api.event;

import tv.athena.core.sly.SlyMessage;

/** A charge of the user's currency account, posted on SlyFacade. */
public class CurrencyChargeMessage implements SlyMessage {
    /**
     * App id and uid of the account that was charged.
     */
    public final int appId;
    public final long uid;

    public CurrencyChargeMessage(int appId, long uid) {
        this.appId = appId;
        this.uid = uid;
    }
}
