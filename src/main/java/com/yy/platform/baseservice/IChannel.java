/*
 * Declares the channel operations beyond plain RPC: binding a user id, subscribing to numeric and
 * string broadcast groups, and registering listeners for status, unicast and broadcast pushes. In
 * Channel, each int-returning method gives back the sequence number its callback later receives,
 * so replies can be matched to requests. There, getStatus returns one of the STATUS_ constants.
 */
package com.yy.platform.baseservice;

import android.os.Handler;

import com.yy.platform.baseservice.task.BindTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTaskV2;
import com.yy.platform.baseservice.task.UnBindTask;
import com.yy.platform.baseservice.utils.UserGroupType;
import com.yy.platform.baseservice.utils.UserGroupTypeString;

import java.util.ArrayList;
import java.util.Set;

public interface IChannel extends IRPCChannel {
    /**
     * provider supplies the token for uid when the bind runs; Channel keeps it until unBind clears
     * it.
     */
    int bind(long uid, int uinfo, IChannelListener.ITokenProvider provider, RPCCallback<BindTask.ResponseParam> callback);

    int unBind(RPCCallback<UnBindTask.ResponseParam> callback);

    int subscribeBroadcast(ArrayList<UserGroupType> groups, RPCCallback<BroadSubOrUnSubTask.ResponseParam> callback);

    int unSubscribeBroadcast(ArrayList<UserGroupType> groups, RPCCallback<BroadSubOrUnSubTask.ResponseParam> callback);

    int subscribeStrBroadcast(Set<UserGroupTypeString> groups, RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam> callback);

    int unSubscribeStrBroadcast(Set<UserGroupTypeString> groups, RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam> callback);

    /**
     * handler chooses the thread for onStatus. Channel uses its own handler when this is null and
     * reports the current status right away.
     */
    void registChannelStatusListener(IChannelListener.IChannelStatusNotify notify, Handler handler);

    void registUnicastListener(IChannelListener.IServiceUnicastNotify notify);

    void unregistUnicastListener(IChannelListener.IServiceUnicastNotify notify);

    void registBroadcastListener(IChannelListener.IServiceBroadcastNotify notify);

    void registBroadcastListener(IChannelListener.IServiceStrGroupBroadcastNotify notify);

    void unregistBroadcastListener(IChannelListener.IServiceBroadcastNotify notify);

    void unregistBroadcastListener(IChannelListener.IServiceStrGroupBroadcastNotify notify);

    int getStatus();
}
