/*
 * Each call to buildAxisPoint builds a new LiveRoomInfoMgrImpl and ignores the class argument it
 * receives.
 */
package com.dorvarex.datinglive.liveroom

import com.galbeto.live.service.LiveRoomInfoMgrImpl

import tv.athena.core.axis.AxisProvider

class `ILiveRoomInfoMgr$$AxisBinder` : AxisProvider<ILiveRoomInfoMgr> {
    override fun buildAxisPoint(c: Class<ILiveRoomInfoMgr>): ILiveRoomInfoMgr {
        return LiveRoomInfoMgrImpl()
    }
}
