/*
 * Builds a paged channel-users request from a channel id, a count and an offset, and hands it with
 * its callback to an audience service. It also passes group broadcasts to that service, which
 * decides whether to consume them into the given live data holders.
 */
package tv.athena.live.component.business.audience.repository;

import androidx.lifecycle.MutableLiveData;

import com.yy.liveplatform.proto.nano.LpfChannel;
import com.yy.liveplatform.proto.nano.LpfUser;

import java.util.List;

import tv.athena.live.component.business.audience.repository.service.IAudienceService;
import tv.athena.live.component.business.audience.repository.service.impl.AudienceServiceImpl;
import tv.athena.service.api.IMessageCallback;
import tv.athena.service.api.message.GroupMessage2;

public class AudienceRepository {
    /**
     * Each repository creates its own service instance, and both methods delegate to it.
     */
    IAudienceService audienceService = new AudienceServiceImpl();

    /**
     * Copies the three arguments into the request unchanged, with no range checks; the response or
     * failure reaches only the given callback.
     */
    public void getChannelUsers(long sid, int count, int offset, IMessageCallback<LpfChannel.GetChannelUsersResp> callback) {
        LpfChannel.GetChannelUsersReq req = new LpfChannel.GetChannelUsersReq();
        req.sid = sid;
        req.count = count;
        req.offset = offset;
        audienceService.getChannelUsers(req, callback);
    }

    public boolean handleUserNoticeBroadcast(MutableLiveData<List<LpfUser.UserInfo>> users, MutableLiveData<Integer> userCount, GroupMessage2 groupMessage) {
        return audienceService.handleUserNoticeBroadcast(users, userCount, groupMessage);
    }
}
