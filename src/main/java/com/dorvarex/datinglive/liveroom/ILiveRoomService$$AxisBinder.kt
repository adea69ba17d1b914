/*
 * Each call to buildAxisPoint builds a new LiveRoomServiceImpl and ignores the class argument it
 * receives.
 */
package com.dorvarex.datinglive.liveroom

import com.galbeto.live.service.LiveRoomServiceImpl

import tv.athena.core.axis.AxisProvider

class `ILiveRoomService$$AxisBinder` : AxisProvider<ILiveRoomService> {
    override fun buildAxisPoint(c: Class<ILiveRoomService>): ILiveRoomService {
        return LiveRoomServiceImpl()
    }
}
