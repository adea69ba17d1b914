/*
 * Binds TicketApi to its implementation for the Axis provider lookup: each buildAxisPoint call
 * constructs a new TicketApiImpl and ignores the class argument.
 */
package com.dorvarex.datinglive.reven

import com.dorvarex.datinglive.revenue.ticket.TicketApiImpl

import tv.athena.core.axis.AxisProvider

class `TicketApi$$AxisBinder` : AxisProvider<TicketApi> {
    override fun buildAxisPoint(c: Class<TicketApi>): TicketApi {
        return TicketApiImpl()
    }
}
