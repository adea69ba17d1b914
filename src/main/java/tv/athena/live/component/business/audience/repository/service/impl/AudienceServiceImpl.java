/*
 * Sends channel-user requests to the "getChannelUsers" function of the "lpfChannel" server through
 * the shared request utility. It decodes "channelUserNoticeBroadcast" group messages into a user
 * list and a user count, posted to the given live data.
 */
package tv.athena.live.component.business.audience.repository.service.impl;

import androidx.lifecycle.MutableLiveData;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.yy.liveplatform.proto.nano.LpfChannel;
import com.yy.liveplatform.proto.nano.LpfUser;

import java.util.Arrays;
import java.util.List;

import tv.athena.live.component.business.audience.repository.service.IAudienceService;
import tv.athena.live.utils.ServiceUtils;
import tv.athena.service.api.IMessageCallback;
import tv.athena.service.api.message.GroupMessage2;

public class AudienceServiceImpl implements IAudienceService {

    @Override
    public void getChannelUsers(LpfChannel.GetChannelUsersReq req, IMessageCallback<LpfChannel.GetChannelUsersResp> callback) {
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.reqParam = req;
        serviceReq.functionName = "getChannelUsers";
        serviceReq.serverName = "lpfChannel";
        ServiceUtils.sendRequest(serviceReq, callback);
    }

    @Override
    public boolean handleUserNoticeBroadcast(MutableLiveData<List<LpfUser.UserInfo>> users, MutableLiveData<Integer> userCount, GroupMessage2 groupMessage) {
        // A null message counts as not handled, so the caller gets false.
        if (groupMessage == null) {
            return false;
        }
        try {
            // Only this function name is consumed; any other message returns false, so the caller
            // can route it elsewhere.
            if ("channelUserNoticeBroadcast".equals(groupMessage.getFuncName())) {
                LpfChannel.ChannelUserNoticeBroadcast userNoticeBroadcast = LpfChannel.ChannelUserNoticeBroadcast.parseFrom(groupMessage.getMessage());
                // postValue can be called from any thread; the decoded array is wrapped as a
                // fixed-size list backed by that array.
                users.postValue(Arrays.asList(userNoticeBroadcast.users));
                userCount.postValue(userNoticeBroadcast.userCount);
                return true;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            // A payload that fails to parse is printed and then reported as not handled.
            e.printStackTrace();
        }
        return false;
    }
}
