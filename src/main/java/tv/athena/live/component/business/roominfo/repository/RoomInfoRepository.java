/*
 * Builds request messages for room info by sid and live info by uid, and passes each, with the
 * caller's callback, to the RoomInfoServiceImpl it owns. Results come back only through those
 * callbacks; the repository keeps no state of its own.
 */
package tv.athena.live.component.business.roominfo.repository;

import com.yy.liveplatform.proto.nano.LpfLiveinfo;
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate;

import tv.athena.live.component.business.roominfo.repository.service.impl.RoomInfoServiceImpl;
import tv.athena.service.api.IMessageCallback;

public class RoomInfoRepository {

    /**
     * Created with the repository and shared by every request it sends.
     */
    private RoomInfoServiceImpl roomInfoService = new RoomInfoServiceImpl();

    public RoomInfoRepository() {

    }

    public void requestLiveRoomInfo(long sid, IMessageCallback<LpfLiveroomtemplate.GetLiveRoomInfoResp> callback) {
        LpfLiveroomtemplate.GetLiveRoomInfoReq getLiveRoomInfoReq = new LpfLiveroomtemplate.GetLiveRoomInfoReq();
        // Only sid is filled in; every other request field keeps its default.
        getLiveRoomInfoReq.sid = sid;
        roomInfoService.getLiveRoomInfo(getLiveRoomInfoReq, callback);
    }

    public void requestLiveInfoByUid(long uid, int liveBzType, IMessageCallback<LpfLiveinfo.GetLiveInfoByUidResp> callback) {
        LpfLiveinfo.GetLiveInfoByUidReq req = new LpfLiveinfo.GetLiveInfoByUidReq();
        req.uid = uid;
        // uid and business type are copied unchanged, with no range checks.
        req.liveBzType = liveBzType;
        roomInfoService.getLiveInfoByUidReq(req, callback);
    }
}
