package tv.athena.revenue.api;

import com.yy.mobile.framework.revenuesdk.gift.IGiftService;
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayService;

/** The services of one app id. */
public interface IRevenue {
    /**
     * Both services share one app id and one sender to the service channel.
     */
    IGiftService getGiftService();

    IAppPayService getAppPayService();
}
