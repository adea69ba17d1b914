/*
 * Contract between the audience repository and its implementation: one method sends a
 * channel-users request with a callback, and the other tries to consume a group message into a
 * user list and a user count, returning whether it did.
 */
package tv.athena.live.component.business.audience.repository.service;

import androidx.lifecycle.MutableLiveData;

import com.yy.liveplatform.proto.nano.LpfChannel;
import com.yy.liveplatform.proto.nano.LpfUser;

import java.util.List;

import tv.athena.service.api.IMessageCallback;
import tv.athena.service.api.message.GroupMessage2;

public interface IAudienceService {
    void getChannelUsers(LpfChannel.GetChannelUsersReq req, IMessageCallback<LpfChannel.GetChannelUsersResp> callback);

    boolean handleUserNoticeBroadcast(MutableLiveData<List<LpfUser.UserInfo>> users, MutableLiveData<Integer> userCount, GroupMessage2 groupMessage);

}
