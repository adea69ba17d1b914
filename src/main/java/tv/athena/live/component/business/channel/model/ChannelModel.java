/*
 * Sends channel requests such as muting, kicking, manager and password changes, heartbeats,
 * entering or leaving, invites and mute checks. Each static method fills a LpfChannel request,
 * wraps it in a ServiceUtils.ServiceReq with SERVICE_NAME as the server and one of the static
 * fields below as the function name, and sends it with the caller's callback. Some methods check
 * their ids first and return silently, so the callback is not invoked in those cases.
 * entranceChannel also saves entry parameters in EntranceWaterSender on entering and clears them
 * on leaving.
 */
package tv.athena.live.component.business.channel.model;

import android.text.TextUtils;

import com.yy.liveplatform.proto.nano.LpfChannel;

import tv.athena.live.component.business.chatroom.core.controller.EntranceWaterSender;
import tv.athena.live.utils.AthliveLog;
import tv.athena.live.utils.ServiceUtils;

/**
 * 与频道相关的网络请求
 */
public class ChannelModel {
    /**
     * Server name put on every request built in this class; it is public and not final, so any
     * reassignment applies to all requests built afterwards.
     */
    public static String SERVICE_NAME = "lpfChannel";
    //获取被禁言用户列表
    static String methodGetDisableTextUsers = "getDisableTextUsers";
    //踢人
    static String methodKickUser = "kickUser";
    //禁言
    static String methodDisableUser = "disableUser";

    //用户加入频道
    static String methodEntranceChannel = "entranceChannel";
    //获取频道管理员列表
    static String methodGetChannelManagers = "getChannelManagers";
    //设为/取消 频道管理员
    static String methodEditChannelManager = "editChannelManager";
    //获取频道用户列表
    static String methodGetChannelUsers = "getChannelUsers";
    //设置频道密码
    static String methodEditChannelPassword = "editChannelPassword";
    static String methodIsDisableTextUser = "isDisableTextUser";
    static String methodHeartbeat = "heartbeat";
    /**
     * Function name sent by isDisableTextUser; it holds the same string as
     * methodIsDisableTextUser.
     */
    static String methodIsDisableTextUserQuery = "isDisableTextUser";
    static String methodBanUser = "banUser";
    static String methodInviteUserToChannel = "inviteUserToChannel";
    private static String TAG = "ChannelModel";

    /**
     * 获取被禁言用户列表
     */
    public static void getDisableTextUsers(long sid, ServiceUtils.CallBack<LpfChannel.GetDisableTextUsersResp> back) {
        // A channel id of zero or below returns without sending anything, and the callback is
        // never called.
        if (sid <= 0) return;
        final LpfChannel.GetDisableTextUsersReq req = new LpfChannel.GetDisableTextUsersReq();
        req.sid = sid;
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = methodGetDisableTextUsers;
        serviceReq.serverName = SERVICE_NAME;
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, back);
    }

    /**
     * 禁言
     */
    public static void disableUser(long sid, long[] uids, boolean op, String reason, final ServiceUtils.CallBack<LpfChannel.DisableUserResp> back) {
        // Returns silently when sid is not positive or no uids are given; for example sid 5 with
        // an empty array sends nothing and never calls back.
        if (sid <= 0 || uids == null || uids.length <= 0) return;
        final LpfChannel.DisableUserReq req = new LpfChannel.DisableUserReq();
        req.sid = sid;
        req.uids = uids;
        req.op = op;
        req.reason = reason;
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = methodDisableUser;
        serviceReq.serverName = SERVICE_NAME;
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, back);
    }

    /**
     * 踢人
     */
    public static void kickUser(long sid, final long[] uids, int duration, String reason, final ServiceUtils.CallBack<LpfChannel.KickUserResp> back) {
        // Same guard as disableUser: a non-positive sid or a null or empty uid array means no
        // request and no callback.
        if (sid <= 0 || uids == null || uids.length <= 0) return;
        final LpfChannel.KickUserReq req = new LpfChannel.KickUserReq();
        req.sid = sid;
        req.uids = uids;
        // The duration argument is copied unchanged into the request's seconds field.
        req.seconds = duration;
        req.reason = reason;
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = methodKickUser;
        serviceReq.serverName = SERVICE_NAME;
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, back);
    }

    /**
     * 获取频道管理员列表
     */
    public static void getChannelManagers(long sid, ServiceUtils.CallBack<LpfChannel.GetChannelManagersResp> handler) {
        // Unlike the mute and kick methods, no sid check is made here, so zero or negative ids are
        // sent to the server as given.
        final LpfChannel.GetChannelManagersReq req = new LpfChannel.GetChannelManagersReq();
        req.sid = sid;
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = methodGetChannelManagers;
        serviceReq.serverName = SERVICE_NAME;
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, handler);
    }

    /**
     * Sends targetUid and the op flag for channel sid with no local validation of any argument.
     */
    public static void editChannelManager(long sid, long targetUid, boolean op, ServiceUtils.CallBack<LpfChannel.EditChannelManagerResp> handler) {
        final LpfChannel.EditChannelManagerReq req = new LpfChannel.EditChannelManagerReq();
        req.sid = sid;
        req.targetUid = targetUid;
        req.op = op;
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = methodEditChannelManager;
        serviceReq.serverName = SERVICE_NAME;
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, handler);

    }

    /**
     * Also reached through ChannelModelHelper.editChannelPassword; the password is sent as given,
     * with no null or empty check.
     */
    public static void editChannelPassword(long sid, String password, ServiceUtils.CallBack<LpfChannel.EditChannelPasswordResp> handler) {
        final LpfChannel.EditChannelPasswordReq req = new LpfChannel.EditChannelPasswordReq();
        req.sid = sid;
        req.password = password;
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = methodEditChannelPassword;
        serviceReq.serverName = SERVICE_NAME;
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, handler);
    }

    /**
     * Carries anchor, channel and user ids in one request; none of them is checked locally.
     */
    public static void heartbeat(long anchorUid, long sid, long uid, ServiceUtils.CallBack<LpfChannel.HeartbeatResp> handler) {
        final LpfChannel.HeartbeatReq req = new LpfChannel.HeartbeatReq();
        req.anchorUid = anchorUid;
        req.sid = sid;
        req.uid = uid;
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = methodHeartbeat;
        serviceReq.serverName = SERVICE_NAME;
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, handler);
    }

    public static void entranceChannel(long yyUid, String userName, long sid, boolean op, String password, String token, String positionToken, String extend, final ServiceUtils.CallBack<LpfChannel.EntranceChannelResp> handler) {
        // Both the channel id and the user id must be positive; otherwise nothing is logged, saved
        // or sent, and the handler is not called.
        if (sid <= 0 || yyUid <= 0) {
            return;
        }
        AthliveLog.logInfo(TAG, "channelModel.entranceChannel()  sid: " + sid + ",uid: " + yyUid + ", username: " + userName + ", extend: " + extend);

        if (TextUtils.isEmpty(userName)) {   //userName为空时, 赋予yyUid相同的值
            // For example uid 12345 with an empty name gives the name "12345", and this replaced
            // name is the one both saved and sent.
            userName = String.valueOf(yyUid);
            AthliveLog.logInfoFormatted(TAG, "entranceChannel userName = %s", userName);
        }
        if (op) {  //进频道时保存参数, 退出时清除
            // Saving happens before the request is built, so the stored values match this call,
            // including the substituted user name.
            EntranceWaterSender.onSave(yyUid, userName, sid, op, password, token, positionToken, extend);
        } else {
            // Any leave call (op false) clears the saved entry parameters before the leave request
            // is sent.
            EntranceWaterSender.reset();
        }

        final LpfChannel.EntranceChannelReq req = new LpfChannel.EntranceChannelReq();
        req.sid = sid;
        req.uid = yyUid;
        req.op = op;
        req.userName = userName;
        req.password = password;
        req.token = token;
        req.positionToken = positionToken;
        // A null extend is sent as an empty string; password, token and positionToken are passed
        // through as given.
        req.extend = extend == null ? "" : extend;

        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = methodEntranceChannel;
        serviceReq.serverName = SERVICE_NAME;
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, handler);
    }

    /**
     * No local checks: toUids and extend go into the request unchanged.
     */
    public static void inviteUserToChannel(long anchorUid, long sid, long[] toUids, String extend
            , ServiceUtils.CallBack<LpfChannel.InviteUserToChannelResp> handler) {
        final LpfChannel.InviteUserToChannelReq req = new LpfChannel.InviteUserToChannelReq();
        req.anchorUid = anchorUid;
        req.sid = sid;
        req.toUids = toUids;
        req.extend = extend;
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = methodInviteUserToChannel;
        serviceReq.serverName = SERVICE_NAME;
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, handler);
    }

    /**
     * The arguments come in uid, sid order, the reverse of heartbeat, and both are copied straight
     * into the request.
     */
    public static void isDisableTextUser(long uid, long sid, ServiceUtils.CallBack<LpfChannel.IsDisableTextUserResp> handler) {
        final LpfChannel.IsDisableTextUserReq req = new LpfChannel.IsDisableTextUserReq();
        req.sid = sid;
        req.uid = uid;
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = methodIsDisableTextUserQuery;
        serviceReq.serverName = SERVICE_NAME;
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, handler);
    }
}
