/*
 * Adapts the YYServiceCore SDK to the ChannelAdapter interface, so the rest of the IM code can
 * make RPC calls, receive server pushes and follow connection state through one object. init
 * creates the SDK core if none exists, with SDK log output sent to Logger, and registers this
 * object for status changes; the other methods call YYServiceCore.getInstance(), so init has to
 * run first. open and close attach and detach three push listeners, and all of them pass their
 * payload through onNotify to the Delegate set by setDelegate. runRPC serializes the request,
 * calls the SDK, and on HMRContext.work turns each reply or failure into a handleResponse or
 * handleError call on the RPC, rejecting any reply that arrives after the current user changed.
 * The subscription, login and logout methods wrap the matching SDK calls and report their outcome
 * through a RichCompletion.
 */
package com.syroren.im._internals.channeladapter;

import android.os.Handler;
import android.util.Pair;
import android.util.SparseIntArray;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.HummerException;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.HiidoReporter;
import com.syroren.im.model.auth.TokenProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.User;
import com.syroren.im.service.Channel;
import com.syroren.im.service.ChannelStateService;
import com.yy.platform.baseservice.ConstCode;
import com.yy.platform.baseservice.IChannelListener;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.profile.ChannelProfile;
import com.yy.platform.baseservice.profile.LogProfile;
import com.yy.platform.baseservice.profile.ServiceProfileFactory;
import com.yy.platform.baseservice.task.BindTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTask;
import com.yy.platform.baseservice.task.BroadSubOrUnSubTaskV2;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.baseservice.task.UnBindTask;
import com.yy.platform.baseservice.utils.UserGroupType;
import com.yy.platform.baseservice.utils.UserGroupTypeString;
import com.yy.yylogger.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class YYServiceChannel implements ChannelAdapter, IChannelListener.IChannelStatusNotify {
    private static final String TAG = "YYServiceChannel";
    /**
     * Receives every push and state change; while it is null, onNotify and onStatusChanged drop
     * them.
     */
    private Delegate delegate;

    /**
     * Group broadcasts keep only service, function and payload; group ids, uid, seq and originTag
     * are not passed on.
     */
    private final IChannelListener.IServiceBroadcastNotify bcNotifyHandler = new IChannelListener.IServiceBroadcastNotify() {
        @Override
        public void onBroadCast(long uGroup, long tUid, long seq, String svc, String function, String originTag, byte[] data) {
            onNotify(svc, function, data);
        }
    };

    private final IChannelListener.IServiceUnicastNotify unicastNotifyHandler = new IChannelListener.IServiceUnicastNotify() {
        @Override
        public void onUnicast(long seq, String svc, String function, String originTag, byte[] data) {
            onNotify(svc, function, data);
        }
    };

    /**
     * String-group broadcasts are registered through the same registBroadcastListener call as
     * numeric-group ones, and they are routed to onNotify in the same way.
     */
    private final IChannelListener.IServiceStrGroupBroadcastNotify strGroupBroadcastNotifyHandler = new IChannelListener.IServiceStrGroupBroadcastNotify() {
        @Override
        public void onBroadCastFromStrGroup(long seq, String strUsrGroup, String svc, String funcName, String originTag, byte[] data) {
            onNotify(svc, funcName, data);
        }
    };

    @Override
    public void init() {
        // Registers the "Service" module with Logger, which is the name the SDK log adapter below
        // writes under.
        Logger.registerModule("Service", false);
        // The SDK core is created only once per process; later init calls reuse the existing
        // instance and skip the profile setup.
        if (YYServiceCore.getInstance() == null) {
            YYServiceCore.initWithGSLB(HMRContext.getAppContext(), HMRContext.appId, "", new ServiceProfileFactory() {
                @Override
                public LogProfile logProfile() {
                    return new LogProfile() {
                        @Override
                        public boolean isLogCat() {
                            // SDK output goes only through the ILog below, not to logcat.
                            return false;
                        }

                        @Override
                        public ILog getLog() {
                            return new ILog() {
                                @Override
                                public void outputLog(String msg) {
                                    Logger.info("Service", msg);
                                }
                            };
                        }

                        @Override
                        public String logPath() {
                            return null;
                        }
                    };
                }

                @Override
                public ChannelProfile channelProfile() {
                    return null;
                }
            }, null);
        }
        // new Handler() binds to the calling thread's Looper, so init must be called from a thread
        // that has one.
        YYServiceCore.getInstance().registChannelStatusListener(this, new Handler());
    }

    @Override
    public void open() {
        // open and close must stay paired, because close removes exactly the three handler
        // instances registered here.
        YYServiceCore.getInstance().registUnicastListener(unicastNotifyHandler);
        YYServiceCore.getInstance().registBroadcastListener(bcNotifyHandler);
        YYServiceCore.getInstance().registBroadcastListener(strGroupBroadcastNotifyHandler);
    }

    @Override
    public void close() {
        YYServiceCore.getInstance().unregistBroadcastListener(bcNotifyHandler);
        YYServiceCore.getInstance().unregistUnicastListener(unicastNotifyHandler);
        YYServiceCore.getInstance().unregistBroadcastListener(strGroupBroadcastNotifyHandler);
    }


    @Override
    public void runRPC(final Channel.RPC rpc) {
        // Captures the user at call time; both callbacks compare it with HMR.isMe so that a reply
        // reaching a later login is reported as overdue instead of being applied.
        final User currentMe = HMR.getMe();

        // retrieve request data
        byte[] req = null;
        Error error = null;
        try {
            // Any serialization exception is swallowed here and ends up as a null req, so every
            // serialization failure is reported as error 1002.
            req = rpc.getRequestBytes();
        } catch (Throwable e) {
        }
        if (req == null) {
            error = new Error(1002, "Failed parsing data from request", rpc);
        }
        // Returns before any network call, so a request that cannot be serialized never reaches
        // the SDK and is never reported to HiidoReporter.
        if (error != null) {
            Log.e(TAG, Trace.once().method("runRPC").msg(error.toString()));
            rpc.handleError(error);
            return;
        }

        // request remote
        RPCTask.RequestParam param = new RPCTask.RequestParam("", rpc.serviceName(), rpc.getFunctionName(), req, rpc.protoType(), null, null, null);

        long start = System.currentTimeMillis();
        // The reporting key is the IMRPC function name when there is one, otherwise the raw
        // function name; the same key is logged here and used by both callbacks.
        final String connectId = shortFunctionName(rpc);
        Log.i(TAG, Trace.once("start call rpc timestamp:%s, shortFunctionName:%s", start, connectId));
        YYServiceCore.getInstance().rpcCall(param, null, new IRPCChannel.RPCCallback<RPCTask.ResponseParam>() {
            @Override
            public void onSuccess(int seqNo, RPCTask.ResponseParam responseParam) {
                // Response handling is moved off the SDK callback onto HMRContext.work, so
                // handleResponse and handleError run on that worker.
                HMRContext.work.async(new Runnable() {
                    @Override
                    public void run() {
                        Error error = null;
                        try {
                            // 响应回来，本地通讯实例应该还是原来的
                            if (!HMR.isMe(currentMe)) {
                                // Reported with code 1000 and no cause, and the response data is
                                // not parsed.
                                error = new Error(1000, "RPC overdue!", null);
                            } else {
                                // If handleResponse throws, the catches below map the exception: a
                                // protobuf parse failure becomes 2000, a HummerException keeps its
                                // own Error, and anything else becomes -1.
                                rpc.handleResponse(responseParam.mResponseData);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            error = new Error(2000, "Protocol exceptions", e);
                        } catch (HummerException e) {
                            error = e.error;
                        } catch (Throwable e) {
                            error = new Error(-1, "Undefined exceptions", e);
                        }
                        // Only failures are reported to HiidoReporter; a successful handleResponse
                        // reports nothing.
                        if (error != null) {
                            rpc.handleError(error);
                            HiidoReporter.reportReturnCodeTemporary(connectId, 0, error.code);
                        }
                    }
                });
            }

            @Override
            public void onFail(int seqNo, int reason, int srvRes, Exception e) {
                HMRContext.work.async(new Runnable() {
                    @Override
                    public void run() {
                        Error error = null;
                        // An overdue failure is logged and passed to the RPC, but it is not
                        // reported to HiidoReporter, unlike the other failures.
                        if (!HMR.isMe(currentMe)) {
                            error = new Error(1000, "RPC overdue!");
                            Log.w(TAG, error.desc);
                            rpc.handleError(error);
                            return;
                        }
                        // A reason other than SERVER_RESULT means the SDK itself failed, so the
                        // SDK code is mapped; otherwise the server's srvRes is used.
                        if (reason != ConstCode.SdkResCode.SERVER_RESULT) {
                            error = errorFromServiceFailure(true, reason);
                        } else {
                            error = errorFromServiceFailure(false, srvRes);
                        }
                        rpc.handleError(error);
                        HiidoReporter.reportReturnCodeTemporary(connectId, 0, error.code);
                    }
                });
            }
        });
    }

    @Override
    public void subscribe(final String topic, final RichCompletion completion) {
        // A single topic is wrapped in a one-element set because the SDK takes a set of string
        // groups.
        Set<UserGroupTypeString> userGroupTypeStrings = new HashSet<UserGroupTypeString>();
        UserGroupTypeString userGroupTypeString = new UserGroupTypeString(topic);
        userGroupTypeStrings.add(userGroupTypeString);
        YYServiceCore.getInstance().subscribeStrBroadcast(userGroupTypeStrings, new IRPCChannel.RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam>() {
            @Override
            public void onSuccess(int seqNo, BroadSubOrUnSubTaskV2.ResponseParam responseParam) {
                CompletionUtils.dispatchSuccess(completion);
            }

            @Override
            public void onFail(int seqNo, int reason, int srvRes, Exception e) {
                // The SDK reason becomes the Error code, and srvRes is not carried into the Error.
                CompletionUtils.dispatchFailure(completion, new Error(reason, e.getLocalizedMessage()));
            }
        });

    }

    @Override
    public void unsubscribe(final String topic, final RichCompletion completion) {
        // Mirrors subscribe: the same one-element set is built and passed to
        // unSubscribeStrBroadcast.
        Set<UserGroupTypeString> userGroupTypeStrings = new HashSet<UserGroupTypeString>();
        UserGroupTypeString userGroupTypeString = new UserGroupTypeString(topic);
        userGroupTypeStrings.add(userGroupTypeString);
        YYServiceCore.getInstance().unSubscribeStrBroadcast(userGroupTypeStrings, new IRPCChannel.RPCCallback<BroadSubOrUnSubTaskV2.ResponseParam>() {
            @Override
            public void onSuccess(int seqNo, BroadSubOrUnSubTaskV2.ResponseParam responseParam) {
                CompletionUtils.dispatchSuccess(completion);
            }

            @Override
            public void onFail(int seqNo, int reason, int srvRes, Exception e) {
                CompletionUtils.dispatchFailure(completion, new Error(reason, e.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void subscribeDigitGroups(List<Pair<Long, Long>> longGroups, final RichCompletion completion) {
        ArrayList<UserGroupType> userGroupTypes = new ArrayList<UserGroupType>();
        // Each pair becomes UserGroupType(first, second), in list order; an empty list is passed
        // to the SDK as an empty request.
        for (Pair<Long, Long> pair : longGroups) {
            UserGroupType userGroupType = new UserGroupType(pair.first, pair.second);
            userGroupTypes.add(userGroupType);
        }
        YYServiceCore.getInstance().subscribeBroadcast(userGroupTypes, new IRPCChannel.RPCCallback<BroadSubOrUnSubTask.ResponseParam>() {
            @Override
            public void onSuccess(int seq, BroadSubOrUnSubTask.ResponseParam responseParam) {
                CompletionUtils.dispatchSuccess(completion);
            }

            @Override
            public void onFail(int seq, int sdkResCode, int srvResCode, Exception e) {
                // Only the SDK result code reaches the Error; srvResCode is dropped.
                CompletionUtils.dispatchFailure(completion, new Error(sdkResCode, e.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void unsubcribeDigitGroups(List<Pair<Long, Long>> longGroups, final RichCompletion completion) {
        ArrayList<UserGroupType> userGroupTypes = new ArrayList<UserGroupType>();
        // Same pair conversion as subscribeDigitGroups, so a group list built for subscribing can
        // be passed here unchanged.
        for (Pair<Long, Long> pair : longGroups) {
            UserGroupType userGroupType = new UserGroupType(pair.first, pair.second);
            userGroupTypes.add(userGroupType);
        }
        YYServiceCore.getInstance().unSubscribeBroadcast(userGroupTypes, new IRPCChannel.RPCCallback<BroadSubOrUnSubTask.ResponseParam>() {
            @Override
            public void onSuccess(int seq, BroadSubOrUnSubTask.ResponseParam responseParam) {
                CompletionUtils.dispatchSuccess(completion);
            }

            @Override
            public void onFail(int seq, int sdkResCode, int srvResCode, Exception e) {
                CompletionUtils.dispatchFailure(completion, new Error(sdkResCode, e.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void login(long uid, int uinfo, final TokenProvider tokenProvider, final RichCompletion completion) {
        // The SDK asks for a token through this adapter, which forwards the uid it is given to the
        // caller's TokenProvider each time a token is requested.
        YYServiceCore.getInstance().bind(uid, uinfo, new IChannelListener.ITokenProvider() {
            @Override
            public byte[] getToken(long uid) {
                return tokenProvider.getToken(uid);
            }
        }, new IRPCChannel.RPCCallback<BindTask.ResponseParam>() {
            @Override
            public void onSuccess(int seq, BindTask.ResponseParam responseParam) {
                CompletionUtils.dispatchSuccess(completion);
            }

            @Override
            public void onFail(int seq, int sdkResCode, int srvResCode, Exception e) {
                // A bind failure reaches the completion as the SDK result code with the
                // exception's message.
                CompletionUtils.dispatchFailure(completion, new Error(sdkResCode, e.getLocalizedMessage()));
            }
        });
    }

    @Override
    public void logout() {
        // Both callbacks are empty, so the outcome of unBind is discarded and the caller gets no
        // completion.
        YYServiceCore.getInstance().unBind(new IRPCChannel.RPCCallback<UnBindTask.ResponseParam>() {
            @Override
            public void onSuccess(int seq, UnBindTask.ResponseParam responseParam) {
            }

            @Override
            public void onFail(int seq, int sdkResCode, int srvResCode, Exception e) {
            }
        });
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private static String shortFunctionName(Channel.RPC rpc) {
        // Example: for an IMRPC the key is getHummerFunction(); any other RPC falls back to
        // getFunctionName().
        return rpc instanceof IMRPC ? ((IMRPC) rpc).getHummerFunction() : rpc.getFunctionName();
    }

    private Error errorFromServiceFailure(boolean isSdkFailure, int resCode) {
        String desc;
        int code;
        if (isSdkFailure) {
            // maps sdk result codes to hummer error codes
            SparseIntArray codeMap = new SparseIntArray() {{
                put(ConstCode.SdkResCode.TIMEOUT, 1007);
                put(ConstCode.SdkResCode.NOT_CONNECTED, 1009);
                put(ConstCode.SdkResCode.NOT_BOUND, 1005);
            }};
            desc = ConstCode.SdkResCode.desc(resCode);
            // Example: reason TIMEOUT gives 1007 with the SDK's text for TIMEOUT, while an unknown
            // reason gives 1003 with whatever desc returns for it.
            code = codeMap.get(resCode, 1003);
        } else {
            desc = ConstCode.SrvResCode.desc(resCode);
            // Every server-side failure shares code 4000; only desc tells them apart.
            code = 4000;
        }
        return new Error(code, desc);
    }

    /**
     * All three push listeners end here, so one Delegate receives unicast, numeric-group and
     * string-group messages alike.
     */
    private void onNotify(String svc, String funcName, byte[] data) {
        if (this.delegate != null) {
            this.delegate.onRecv(svc, funcName, data);
        }
    }

    private void onStatusChanged(ChannelStateService.ChannelState state) {
        if (this.delegate != null) {
            this.delegate.onStateChanged(state);
        }
    }

    @Override
    public void onStatus(int status) {
        ChannelStateService.ChannelState target;
        // Status 6 maps to Connected; 0, 2, 4 and 5 map to Disconnected; any other value, for
        // example 3, maps to Connecting.
        if (status == 6) {
            target = ChannelStateService.ChannelState.Connected;
        } else if (status != 0 && status != 5 && status != 4 && status != 2) {
            target = ChannelStateService.ChannelState.Connecting;
        } else {
            target = ChannelStateService.ChannelState.Disconnected;
        }
        // The field is updated before the delegate is told, so it already holds the new state
        // during onStateChanged.
        this.state = target;
        onStatusChanged(target);
    }

    @Override
    public ChannelStateService.ChannelState getState() {
        return null;
    }

    /**
     * Holds the last state mapped by onStatus and starts as Unavailable until the first status
     * callback arrives.
     */
    private ChannelStateService.ChannelState state = ChannelStateService.ChannelState.Unavailable;
}
