/*
 * Sends room-info requests through ServiceUtils and decodes room-info update broadcasts. Each
 * request method wraps its message in a ServiceReq naming the server lpfLiveRoomTemplate and a
 * function, then passes it to ServiceUtils.sendRequest with the caller's callback. Replies come
 * back only through that callback. The broadcast handler matches the function name, parses the
 * payload and posts the decoded room info to the given LiveData.
 */
package tv.athena.live.component.business.roominfo.repository.service.impl;

import androidx.lifecycle.MutableLiveData;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.yy.liveplatform.proto.nano.LpfLiveinfo;
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate;

import tv.athena.live.component.business.roominfo.repository.service.IRoomInfoService;
import tv.athena.live.utils.AthliveLog;
import tv.athena.live.utils.ServiceUtils;
import tv.athena.service.api.IMessageCallback;
import tv.athena.service.api.message.GroupMessage2;

public class RoomInfoServiceImpl implements IRoomInfoService {
    @Override
    public void getLiveInfoBySidReq(LpfLiveinfo.GetLiveInfoBySidReq reqParam,
                                    IMessageCallback<LpfLiveinfo.GetLiveInfoBySidResp> callback) {
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.reqParam = reqParam;
        // The function name selects the server-side call; all three requests use the same server
        // name.
        serviceReq.functionName = "getLiveInfoBySid";
        serviceReq.serverName = "lpfLiveRoomTemplate";
        ServiceUtils.sendRequest(serviceReq, callback);
    }

    @Override
    public void getLiveInfoByUidReq(LpfLiveinfo.GetLiveInfoByUidReq reqParam,
                                    IMessageCallback<LpfLiveinfo.GetLiveInfoByUidResp> callback) {
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.reqParam = reqParam;
        serviceReq.functionName = "getLiveInfoByUid";
        serviceReq.serverName = "lpfLiveRoomTemplate";
        ServiceUtils.sendRequest(serviceReq, callback);
    }

    @Override
    public void getLiveRoomInfo(LpfLiveroomtemplate.GetLiveRoomInfoReq reqParam, IMessageCallback<LpfLiveroomtemplate.GetLiveRoomInfoResp> callback) {
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.reqParam = reqParam;
        serviceReq.functionName = "getLiveRoomInfo";
        serviceReq.serverName = "lpfLiveRoomTemplate";
        ServiceUtils.sendRequest(serviceReq, callback);
    }

    @Override
    public boolean handleUpdateLiveRoomInfoBroadcast(MutableLiveData<LpfLiveroomtemplate.LiveRoomInfo> liveData, GroupMessage2 message) {
        // A null message is reported as not handled instead of throwing.
        if (message == null) {
            return false;
        }
        try {
            // Messages with any other function name fall through to return false, so the caller
            // can offer them to another handler.
            if ("updateLiveRoomInfoBroadcast".equals(message.getFuncName())) {
                AthliveLog.logInfo("RoomInfoService", "updateLiveRoomInfoBroadcast");
                // If parsing fails, the catch below runs, liveData is left unchanged and false is
                // returned.
                LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast broadcast = LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast.parseFrom(message.getMessage());
                if (broadcast != null) {
                    AthliveLog.logInfo("RoomInfoService", "liveRoomInfo " + broadcast.liveRoomInfo);
                    // postValue may be called from any thread; observers get the value on the main
                    // thread, and if several posts arrive before delivery, only the last one
                    // reaches them.
                    liveData.postValue(broadcast.liveRoomInfo);
                    return true;
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            // Only InvalidProtocolBufferNanoException is caught; the trace is printed and false
            // returned.
            e.printStackTrace();
        }
        return false;
    }
}
