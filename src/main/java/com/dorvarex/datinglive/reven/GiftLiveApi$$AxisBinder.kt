/*
 * Supplies GiftLiveApi to the Axis framework by constructing a new GiftLiveApiImpl on each
 * buildAxisPoint call.
 */
package com.dorvarex.datinglive.reven

import com.dorvarex.datinglive.revenue.giftbar.GiftLiveApiImpl
import tv.athena.core.axis.AxisProvider

class `GiftLiveApi$$AxisBinder` : AxisProvider<GiftLiveApi> {
    override fun buildAxisPoint(c: Class<GiftLiveApi>): GiftLiveApi {
        return GiftLiveApiImpl()
    }
}
