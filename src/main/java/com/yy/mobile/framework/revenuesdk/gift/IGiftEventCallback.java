/*
 * Listener for gift events the server pushes, one method per kind: a gift or multi-gift sent in
 * the room, the end of a combo, props added to or acquired into the user's package, and a change
 * of a prop's count in the package. Each call names the app and used channel the event belongs to.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAcquireMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAddMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboFinishInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.MultiGiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.PackageWalletUpdateMessage;

/** Gift events the server pushes: gifts sent in the room, package changes. */
public interface IGiftEventCallback {
    void onGiftBroadcastInfo(int appId, int usedChannel, GiftBroInfo giftBroInfo);

    void onMultiGiftBroadcastInfo(int appId, int usedChannel, MultiGiftInfo multiGiftInfo);

    void onGiftComboFinishInfo(int appId, int usedChannel, GiftComboFinishInfo comboFinishInfo);

    void onGiftBagAddUnicast(int appId, int usedChannel, GiftBagAddMessage message);

    void onGiftBagAcquireUnicast(int appId, int usedChannel, GiftBagAcquireMessage message);

    void onPackageWalletUpdate(int appId, int usedChannel, PackageWalletUpdateMessage message);
}
