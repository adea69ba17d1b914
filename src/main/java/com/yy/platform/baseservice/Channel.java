/*
 * Turns app requests into work posted on one handler, and turns native pushes into listener calls.
 * Each request takes a number from the shared mSeq counter on the calling thread and returns it at
 * once. The same number later reaches its callback, after the RPC, bind or unbind has run on
 * mHandler. mStatus and mUid are the shared state: a successful bind sets both, unBind clears the
 * uid, and network changes and release move the status. Each real status change reaches every
 * status listener on the handler it registered with. Subscriptions only edit the local group sets
 * that onBroadcast and onStrBroadcast filter against, then report success.
 */
package com.yy.platform.baseservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yy.platform.baseservice.profile.LogProfile;
import com.yy.platform.baseservice.task.BindTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTaskV2;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.baseservice.task.UnBindTask;
import com.yy.platform.baseservice.utils.UserGroupType;
import com.yy.platform.baseservice.utils.UserGroupTypeString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import yyservicesdk.ServiceNative;

/**
 * The channel to the service backend. Its transport is the native library's link
 * (yyservicesdk.ServiceNative); status 6 is connected and bound, 3 connected, 0 closed.
 */
public class Channel implements IChannel, ServiceNative.Link {
    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_CONNECTED = 3;
    public static final int STATUS_BOUND = 6;

    /**
     * Thread for every callback and push delivery; when none is given, a handler on the main
     * looper.
     */
    private final Handler mHandler;
    private final LogProfile.ILog mLog;
    /**
     * Shared by RPC, bind, unbind and subscribe calls, so their numbers do not repeat within a
     * channel until the int wraps; the first call gets 1.
     */
    private final AtomicInteger mSeq = new AtomicInteger();
    /**
     * Plain HashMap guarded by synchronizing on itself; registering the same listener again
     * replaces its handler.
     */
    private final Map<IChannelListener.IChannelStatusNotify, Handler> mStatusListeners = new HashMap<>();
    /**
     * Copy-on-write lists let the push runnables iterate a snapshot while listeners are added or
     * removed on other threads; addIfAbsent keeps each listener in once.
     */
    private final CopyOnWriteArrayList<IChannelListener.IServiceUnicastNotify> mUnicast = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IChannelListener.IServiceBroadcastNotify> mBroadcast = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<IChannelListener.IServiceStrGroupBroadcastNotify> mStrBroadcast = new CopyOnWriteArrayList<>();
    /**
     * Numeric groups and string names that broadcast pushes are checked against before delivery.
     */
    private final Set<UserGroupType> mGroups = new CopyOnWriteArraySet<>();
    private final Set<String> mStrGroups = new CopyOnWriteArraySet<>();
    /**
     * Written by bind on the caller's thread and read inside the posted bind runnable; unBind sets
     * it to null.
     */
    private IChannelListener.ITokenProvider mProvider;
    /**
     * 0 means no bound user. boundUid reads it for the native side, and onNetworkChange reads it
     * to choose between bound and connected.
     */
    private volatile long mUid;
    private volatile int mStatus = STATUS_CLOSED;

    public Channel(Handler handler, LogProfile.ILog log) {
        this(handler, log, false);
    }

    public Channel(Handler handler, LogProfile.ILog log, boolean isEnabled) {
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        mLog = log;
        // without the native library the link stand-in carries the channel
        ServiceNative.open(this);
        // Set directly rather than through setStatus, so no listener is told; none can be
        // registered yet at this point.
        mStatus = STATUS_CONNECTED;
    }

    /**
     * Falls back to YYServiceCore.log when no ILog was given.
     */
    private void log(String msg) {
        if (mLog != null) {
            mLog.outputLog(msg);
        } else {
            YYServiceCore.log(msg);
        }
    }

    public void initReport(long appId, String appName, String appVer, String sdkVer) {
        log("channel report appId=" + appId + ",app=" + appName + ",ver=" + appVer + ",sdk=" + sdkVer);
    }

    /**
     * Registers notify with the channel's own handler, which also posts the current status to it
     * at once.
     */
    public void startConnect(String ip, int port, IChannelListener.IChannelStatusNotify notify) {
        if (notify != null) {
            registChannelStatusListener(notify, null);
        }
    }

    public void onNetworkChange(int netCode) {
        // netCode 0 closes the channel. Any other code gives bound when a uid is set and connected
        // otherwise; e.g. netCode 1 with uid 42 gives 6. setStatus ignores the call when the
        // status is unchanged.
        setStatus(netCode == 0 ? STATUS_CLOSED : (mUid != 0 ? STATUS_BOUND : STATUS_CONNECTED));
    }

    public void release() {
        // Unhooks the native link first, then tells listeners the status is 0.
        ServiceNative.close(this);
        setStatus(STATUS_CLOSED);
    }

    private void setStatus(final int status) {
        // Listeners only hear real transitions; setting the current value again posts nothing.
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        Map<IChannelListener.IChannelStatusNotify, Handler> listeners;
        // Copied under the lock, so posting runs without holding it and a registration during the
        // loop cannot disturb the iteration.
        synchronized (mStatusListeners) {
            listeners = new HashMap<>(mStatusListeners);
        }
        for (final Map.Entry<IChannelListener.IChannelStatusNotify, Handler> e : listeners.entrySet()) {
            e.getValue().post(new Runnable() {
                @Override
                public void run() {
                    // Uses the status captured for this change, so a later change does not alter
                    // what this post delivers.
                    e.getKey().onStatus(status);
                }
            });
        }
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public long getServerTimeStampDiff() {
        return 0;
    }

    @Override
    public int getNetOptimizeSwitch() {
        return 0;
    }

    @Override
    public int rpcCall(RPCTask.RequestParam param, Bundle option, final String traceId,
                       final RPCCallbackWithTrace<RPCTask.ResponseParam> callback) {
        // A missing trace id is replaced by a random UUID. The same id is passed to whichever
        // callback fires, and the call returns the sequence number from the plain rpcCall it
        // wraps.
        final String tid = traceId != null ? traceId : java.util.UUID.randomUUID().toString();
        return rpcCall(param, option, new RPCCallback<RPCTask.ResponseParam>() {
            @Override
            public void onSuccess(int seqNo, RPCTask.ResponseParam response) {
                callback.onSuccess(seqNo, tid, response);
            }

            @Override
            public void onFail(int seqNo, int reason, int srvRes, Exception e) {
                callback.onFail(seqNo, tid, reason, srvRes, e);
            }
        });
    }

    @Override
    public int rpcCall(final RPCTask.RequestParam param, Bundle option, final RPCCallback<RPCTask.ResponseParam> callback) {
        // Taken on the calling thread before posting, so the caller holds the number before the
        // callback that carries it can run.
        final int seq = mSeq.incrementAndGet();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when rpcCall was called. A close in between
                // still fails the request, with reason -2 and srvRes 0.
                if (mStatus == STATUS_CLOSED) {
                    callback.onFail(seq, ConstCode.SdkResCode.NOT_CONNECTED, 0,
                            new Exception(ConstCode.SdkResCode.desc(ConstCode.SdkResCode.NOT_CONNECTED)));
                    return;
                }
                // Runs synchronously on the handler's thread, so later posts to that handler wait
                // until the reply returns.
                ServiceNative.Reply reply = ServiceNative.call(mUid, param.mServiceName, param.mFunctionName,
                        param.mRequestData, param.mProtoType, param.mHeaders);
                log("rpc " + param.mServiceName + "/" + param.mFunctionName + " seq=" + seq + " res=" + reply.resCode);
                // Only 200 counts as success, and the request's mContext is echoed in the reply.
                // Any other code fails with reason 1 and the server code as srvRes; e.g. 404 comes
                // with the text "service or function not found".
                if (reply.resCode == ConstCode.SrvResCode.SUCCESS) {
                    callback.onSuccess(seq, new RPCTask.ResponseParam(param.mContext, reply.resCode, reply.data, reply.protoType));
                } else {
                    callback.onFail(seq, ConstCode.SdkResCode.SERVER_RESULT, reply.resCode,
                            new Exception(ConstCode.SrvResCode.desc(reply.resCode)));
                }
            }
        });
        return seq;
    }

    @Override
    public int bind(final long uid, int uinfo, IChannelListener.ITokenProvider provider, final RPCCallback<BindTask.ResponseParam> callback) {
        // Stored before posting, because the runnable reads the field, not the argument, when it
        // runs.
        mProvider = provider;
        final int seq = mSeq.incrementAndGet();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The token is fetched on the handler thread when the bind runs; with no provider
                // a null token is passed.
                int res = ServiceNative.bind(uid, mProvider == null ? null : mProvider.getToken(uid));
                if (res == ConstCode.SrvResCode.SUCCESS) {
                    // The uid is set before the status change, so listeners and onNetworkChange
                    // see the bound user. On failure, uid and status both stay as they were.
                    mUid = uid;
                    setStatus(STATUS_BOUND);
                    callback.onSuccess(seq, new BindTask.ResponseParam(res));
                } else {
                    callback.onFail(seq, ConstCode.SdkResCode.SERVER_RESULT, res, new Exception(ConstCode.SrvResCode.desc(res)));
                }
            }
        });
        return seq;
    }

    @Override
    public int unBind(final RPCCallback<UnBindTask.ResponseParam> callback) {
        final int seq = mSeq.incrementAndGet();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unbinding is local only: it clears uid and provider, moves the status to
                // connected and reports 200 without calling the native side.
                mUid = 0;
                mProvider = null;
                setStatus(STATUS_CONNECTED);
                callback.onSuccess(seq, new UnBindTask.ResponseParam(ConstCode.SrvResCode.SUCCESS));
            }
        });
        return seq;
    }

    /**
     * Posts an immediate success with a fresh sequence number. The subscribe calls use it because
     * they only change local sets.
     */
    private <T> int done(final RPCCallback<T> callback, final T response) {
        final int seq = mSeq.incrementAndGet();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(seq, response);
            }
        });
        return seq;
    }

    @Override
    public int subscribeBroadcast(ArrayList<UserGroupType> groups, RPCCallback<BroadSubOrUnSubTask.ResponseParam> callback) {
        // Set semantics drop duplicates by type-and-id equality.
        mGroups.addAll(groups);
        return done(callback, new BroadSubOrUnSubTask.ResponseParam(ConstCode.SrvResCode.SUCCESS));
    }

    @Override
    public int unSubscribeBroadcast(ArrayList<UserGroupType> groups, RPCCallback<BroadSubOrUnSubTask.ResponseParam> callback) {
        mGroups.removeAll(groups);
        return done(callback, new BroadSubOrUnSubTask.ResponseParam(ConstCode.SrvResCode.SUCCESS));
    }

    private static Collection<String> names(Set<UserGroupTypeString> groups) {
        // Unwraps the names; e.g. a set holding the wrapper for "g1" gives ["g1"].
        ArrayList<String> names = new ArrayList<>();
        for (UserGroupTypeString g : groups) {
            names.add(g.mUserGroup);
        }
        return names;
    }

    @Override
    public int subscribeStrBroadcast(Set<UserGroupTypeString> groups, RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam> callback) {
        mStrGroups.addAll(names(groups));
        return done(callback, new BroadSubOrUnSubTaskV2.ResponseParam(ConstCode.SrvResCode.SUCCESS));
    }

    @Override
    public int unSubscribeStrBroadcast(Set<UserGroupTypeString> groups, RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam> callback) {
        mStrGroups.removeAll(names(groups));
        return done(callback, new BroadSubOrUnSubTaskV2.ResponseParam(ConstCode.SrvResCode.SUCCESS));
    }

    @Override
    public void registChannelStatusListener(final IChannelListener.IChannelStatusNotify notify, Handler handler) {
        // A null handler means the channel's own handler.
        Handler h = handler != null ? handler : mHandler;
        synchronized (mStatusListeners) {
            mStatusListeners.put(notify, h);
        }
        // The current status is read and posted once at registration, so the listener learns the
        // state even if it never changes again; e.g. it gets onStatus(6) when the channel is
        // already bound.
        final int status = mStatus;
        h.post(new Runnable() {
            @Override
            public void run() {
                notify.onStatus(status);
            }
        });
    }

    @Override
    public void registUnicastListener(IChannelListener.IServiceUnicastNotify notify) {
        // Adding the same listener twice keeps one entry, so it is called once per push.
        mUnicast.addIfAbsent(notify);
    }

    @Override
    public void unregistUnicastListener(IChannelListener.IServiceUnicastNotify notify) {
        mUnicast.remove(notify);
    }

    @Override
    public void registBroadcastListener(IChannelListener.IServiceBroadcastNotify notify) {
        mBroadcast.addIfAbsent(notify);
    }

    @Override
    public void registBroadcastListener(IChannelListener.IServiceStrGroupBroadcastNotify notify) {
        mStrBroadcast.addIfAbsent(notify);
    }

    @Override
    public void unregistBroadcastListener(IChannelListener.IServiceBroadcastNotify notify) {
        mBroadcast.remove(notify);
    }

    @Override
    public void unregistBroadcastListener(IChannelListener.IServiceStrGroupBroadcastNotify notify) {
        mStrBroadcast.remove(notify);
    }

    // ServiceNative.Link: pushes from the server, handed to the listeners on the channel's thread

    @Override
    public long boundUid() {
        // The native side reads the bound uid here; 0 means none.
        return mUid;
    }

    @Override
    public void onUnicast(final long seq, final String service, final String function, final byte[] data) {
        // Delivery moves to the handler's thread; originTag is passed as an empty string.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IChannelListener.IServiceUnicastNotify n : mUnicast) {
                    n.onUnicast(seq, service, function, "", data);
                }
            }
        });
    }

    @Override
    public void onBroadcast(final long seq, final long groupType, final long groupId, final String service,
                            final String function, final byte[] data) {
        // Filtered on the pushing thread before posting. A push is dropped unless its group
        // matches a subscribed one by exact type and id.
        if (!mGroups.contains(new UserGroupType(groupType, groupId))) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IChannelListener.IServiceBroadcastNotify n : mBroadcast) {
                    n.onBroadCast(groupType, groupId, seq, service, function, "", data);
                }
            }
        });
    }

    @Override
    public void onStrBroadcast(final long seq, final String group, final String service, final String function,
                               final byte[] data) {
        // Same filter, by exact group name; names not subscribed are dropped.
        if (!mStrGroups.contains(group)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IChannelListener.IServiceStrGroupBroadcastNotify n : mStrBroadcast) {
                    n.onBroadCastFromStrGroup(seq, group, service, function, "", data);
                }
            }
        });
    }
}
