/*
 * Static helpers: one reads the configured system notice and, if it is non-empty, posts it on the
 * event bus as a ChatNickNameEvent, logging the value either way. The other forwards password
 * edits unchanged to ChannelModel.
 */
package tv.athena.live.component.business.channel.model;

import android.text.TextUtils;

import com.yy.liveplatform.proto.nano.LpfChannel;

import tv.athena.core.sly.SlyFacade;
import tv.athena.live.basesdk.config.ConfigFetcher;
import tv.athena.live.component.business.chatroom.core.event.ChatNickNameEvent;
import tv.athena.live.utils.AthliveLog;
import tv.athena.live.utils.ServiceUtils;

/**
 * 用于从ChannelModel中，快速提取工具方法
 */
public class ChannelModelHelper {

    public static void postSystemNotice() {
        String systemNotice = ConfigFetcher.getSystemNotice();
        // A null or empty notice is not posted, but it is still logged below.
        if (!TextUtils.isEmpty(systemNotice)) {
            SlyFacade.Companion.post(new ChatNickNameEvent(systemNotice));
        }
        AthliveLog.logInfo("ChannelModelHepler", "systemNotice = " + systemNotice);
    }

    public static void editChannelPassword(long sid, String password, ServiceUtils.CallBack<LpfChannel.EditChannelPasswordResp> back) {
        ChannelModel.editChannelPassword(sid, password, back);
    }
}
