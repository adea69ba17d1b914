/*
 * Contract for room-info server calls: three request methods that report replies through an
 * IMessageCallback, and one handler that decodes a group broadcast into a LiveData.
 */
package tv.athena.live.component.business.roominfo.repository.service;

import androidx.lifecycle.MutableLiveData;

import com.yy.liveplatform.proto.nano.LpfLiveinfo;
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate;

import tv.athena.service.api.IMessageCallback;
import tv.athena.service.api.message.GroupMessage2;

public interface IRoomInfoService {
    void getLiveRoomInfo(LpfLiveroomtemplate.GetLiveRoomInfoReq reqParam, IMessageCallback<LpfLiveroomtemplate.GetLiveRoomInfoResp>  callback);
    /**
     * Returns true when the message was recognized and liveData updated, false when it was not
     * handled.
     */
    boolean handleUpdateLiveRoomInfoBroadcast(MutableLiveData<LpfLiveroomtemplate.LiveRoomInfo> liveData, GroupMessage2 message);

    void getLiveInfoBySidReq(LpfLiveinfo.GetLiveInfoBySidReq reqParam,
                             IMessageCallback<LpfLiveinfo.GetLiveInfoBySidResp> callback);

    void getLiveInfoByUidReq(LpfLiveinfo.GetLiveInfoByUidReq reqParam,
                             IMessageCallback<LpfLiveinfo.GetLiveInfoByUidResp> callback);
}
