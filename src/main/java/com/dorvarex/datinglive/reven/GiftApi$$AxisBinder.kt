/*
 * Supplies GiftApi to the Axis framework by building a new GiftApiImpl on each buildAxisPoint
 * call.
 */
package com.dorvarex.datinglive.reven

import com.dorvarex.datinglive.revenue.giftbar.GiftApiImpl
import tv.athena.core.axis.AxisProvider

class `GiftApi$$AxisBinder` : AxisProvider<GiftApi> {
    override fun buildAxisPoint(c: Class<GiftApi>): GiftApi {
        return GiftApiImpl()
    }
}
