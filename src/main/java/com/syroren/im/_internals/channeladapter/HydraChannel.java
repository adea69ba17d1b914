/*
 * Implements ChannelAdapter on top of the Hummer and Hydra libraries. init sets up Hummer when it
 * reports Unavailable and routes its log output into the app log. It also forwards Hummer state
 * changes to the delegate as ChannelState values, and registers this object for Hydra pushes,
 * which reach the delegate as raw bytes. runRPC serialises a Channel.RPC and sends it through
 * Hydra, then passes the reply or failure back to the RPC on the work queue. If the signed-in user
 * changed in the meantime, the result is replaced with an overdue error. Subscriptions, login and
 * logout are thin wrappers over the library calls.
 */
package com.syroren.im._internals.channeladapter;

import android.util.Pair;

import com.google.protobuf.InvalidProtocolBufferException;
import com.syroren.Code;
import com.syroren.Data;
import com.syroren.DigitGroup;
import com.syroren.Hummer;
import com.syroren.Hydra;
import com.syroren.Message;
import com.syroren.ServiceId;
import com.syroren.Token;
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

import java.util.ArrayList;
import java.util.List;

public class HydraChannel implements Hydra.Listener, ChannelAdapter {
    private final static String TAG = "HydraChannel";
    private final static String HYDRA_TAG = "HydraLogger";
    /**
     * internal use
     */
    private ChannelAdapter.Delegate delegate;


    @Override
    public void init() {
        // Hummer set-up runs only while Hummer reports Unavailable; the Hydra listener
        // registration below runs on every call regardless.
        if(Hummer.getState() == Hummer.State.Unavailable){
            Hummer.setLogger(new Hummer.Logger() {
                @Override
                public void log(int level, String message) {
                    // Levels follow android.util.Log priorities (2 verbose .. 6 error)
                    switch (level){
                        // Verbose and debug messages are discarded; levels outside 2 to 6 match no
                        // case and are dropped too.
                        case 2:
                            break;
                        case 3:
                            break;
                        case 4:
                            Log.i(HYDRA_TAG, message);
                            break;
                        case 5:
                            Log.w(HYDRA_TAG, message);
                            break;
                        case 6:
                            Log.e(HYDRA_TAG, message);
                            break;
                    }
                }
            });
            Hummer.init(HMRContext.getAppContext(), HMRContext.appId, "", new Hummer.Delegate() {
                @Override
                public void onStateChanged(Hummer.State oldState, Hummer.State newState) {
                    if (newState == Hummer.State.LogedIn) {
                        notifyStateChanged(oldState, newState);
                    } else {
                        notifyStateChanged(oldState, newState);
                    }
                }

                @Override
                public void onKickoff(int code, String desc) {

                }
            });
        }
        // Registers for Hydra pushes, which arrive at the three onRecv overloads below.
        Hydra.hydra().addListener(this);
    }

    @Override
    public void open() {

    }

    @Override
    public void close() {

    }

    @Override
    public void runRPC(Channel.RPC rpc) {
        // The signed-in user is captured at send time so the reply handlers can detect a session
        // change before the reply arrives.
        final User currentMe = HMR.getMe();
        Error error = null;
        byte[] bytes = null;
        // 获取协议数据
        try {
            // Any exception from serialisation is swallowed and then treated like a null result.
            bytes = rpc.getRequestBytes();
        } catch (Throwable throwable) {
            // do nothing
        }
        if (bytes == null) {
            // Code 1002 marks a request that could not be serialised; the RPC fails at once and
            // nothing is sent.
            error = new Error(1002, "Failed parsing data from request", rpc);
        }
        if (error != null) {
            Log.e(TAG, Trace.once().method("runRPC").msg(error.toString()));
            rpc.handleError(error);
            return;
        }
        // 请求数据
        try {
            bytes = rpc.getRequestBytes();
        } catch (Throwable throwable) {
            // do nothing
        }
        ServiceId serviceId = new ServiceId(rpc.serviceName(), rpc.getFunctionName());
        // A null proto type becomes an empty name, so Data never receives null.
        String protoName = rpc.protoType() == null ? "" : rpc.protoType();
        Data data = new Data(protoName, bytes);
        Message message = new Message(data);
        // Resolved before sending so the report tag uses the IMRPC Hummer function name when one
        // exists.
        final String function = shortFunctionName(rpc);
        Hydra.hydra().rpc(serviceId, message, new Hydra.RPCCompletion() {
            @Override
            public void onSuccess(int requestSeq, ServiceId serviceId, Message message) {
                // Parsing and RPC callbacks run on the work queue rather than inside the Hydra
                // callback.
                HMRContext.work.async(new Runnable() {
                    @Override
                    public void run() {
                        Error error = null;
                        try {
                            // If a different user is signed in by now, the body is not parsed and
                            // the RPC fails with 1000 instead.
                            if (HMR.isMe(currentMe)) {
                                byte[] bytes = message.getBody().getData();
                                rpc.handleResponse(bytes);
                            } else {
                                error = new Error(1000, "RPC overdue!", rpc);
                            }
                        } catch (InvalidProtocolBufferException e) {
                            error = new Error(2000, "Protocol exceptions", e);
                        } catch (HummerException e) {
                            error = e.error;
                        } catch (Throwable e) {
                            error = new Error(-1, "Undefined exceptions", e);
                        }
                        if (error != null) {
                            rpc.handleError(error);
                            // Only failures are reported from here, tagged with the short function
                            // name and the error code.
                            HiidoReporter.reportReturnCodeTemporary(function, 0, error.code);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int requestSeq, ServiceId serviceId, Code code, Message message) {
                HMRContext.work.async(new Runnable() {
                    @Override
                    public void run() {
                        Error error;
                        if (HMR.isMe(currentMe)) {
                            // The library's failure code and description become the Error
                            // unchanged.
                            error = new Error(code.getValue(), code.getDesc());
                            rpc.handleError(error);
                            HiidoReporter.reportReturnCodeTemporary(function, 0, error.code);
                        } else {
                            error = new Error(1000, "RPC overdue!");
                            Log.w(TAG, error.desc);
                            rpc.handleError(error);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void subscribe(String group, RichCompletion completion) {
        // Success is dispatched right after the library call, without checking any result from it.
        List<String> groups = new ArrayList<>();
        groups.add(group);
        Hydra.hydra().subscribeStrGroups(groups);
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void unsubscribe(String group, RichCompletion completion) {
        List<String> groups = new ArrayList<>();
        groups.add(group);
        Hydra.hydra().unsubscribeStrGroups(groups);
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void subscribeDigitGroups(List<Pair<Long, Long>> digitGroupsStr, RichCompletion completion) {
        List<DigitGroup> digitGroups = new ArrayList<>();
        // Each pair becomes DigitGroup(first, second); an empty list is still passed to the
        // library and still reports success.
        for (Pair<Long, Long> item : digitGroupsStr) {
            digitGroups.add(new DigitGroup(item.first, item.second));
        }
        Hydra.hydra().subscribeDigitGroups(digitGroups);
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void unsubcribeDigitGroups(List<Pair<Long, Long>> digitGroupsStr, RichCompletion completion) {
        List<DigitGroup> digitGroups = new ArrayList<>();
        for (Pair<Long, Long> item : digitGroupsStr) {
            digitGroups.add(new DigitGroup(item.first, item.second));
        }
        Hydra.hydra().unsubscribeDigitGroups(digitGroups);
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void login(final long uid, final int tokenType, final TokenProvider tokenProvider, final RichCompletion completion) {
        Hummer.login(uid, new Token.Provider() {
            @Override
            public Token getToken() {
                Token.Type type;
                // Mapping: 0 gives Overseas, 2 gives Domestic, and every other value, including 1,
                // gives Suncloud.
                if (tokenType == 0) {
                    type = Token.Type.Overseas;
                } else if (tokenType == 2) {
                    type = Token.Type.Domestic;
                } else {
                    type = Token.Type.Suncloud;
                }
                return new Token(type, tokenProvider.getToken(uid));
            }
        }, new Hummer.Completion() {

            @Override
            public void onSuccess() {
                CompletionUtils.dispatchSuccess(completion);
            }

            @Override
            public void onFailed(Code code) {
                // The library's failure code and description are passed on to the caller as the
                // Error.
                final Error error = new Error(code.getValue(), code.getDesc());
                CompletionUtils.dispatchFailure(completion, error);
            }

        });
    }

    @Override
    public void logout() {
        Hummer.logout();
    }


    @Override
    public void setDelegate(ChannelAdapter.Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Last mapped channel state. It changes only in notifyStateChanged while a delegate is set,
     * and is Unavailable before then.
     */
    private ChannelStateService.ChannelState state = ChannelStateService.ChannelState.Unavailable;

    @Override
    public ChannelStateService.ChannelState getState() {
        return this.state;
    }

    private void notifyStateChanged(Hummer.State oldState, Hummer.State newState) {
        if (delegate != null) {
            ChannelStateService.ChannelState state = ChannelStateService.ChannelState.Unavailable;
            // Hummer states fold into three. Unavailable stays Unavailable; Connecting, LoggingIn
            // and Anonymous all count as Connecting; only LogedIn counts as Connected. Any other
            // value keeps the Unavailable default.
            switch (newState) {
                case Unavailable:
                    state = ChannelStateService.ChannelState.Unavailable;
                    break;
                case Connecting:
                case LoggingIn:
                case Anonymous:
                    state = ChannelStateService.ChannelState.Connecting;
                    break;
                case LogedIn:
                    state = ChannelStateService.ChannelState.Connected;
                    break;
            }

            // Stored before the delegate call so getState already returns the new value inside the
            // delegate's callback.
            this.state = state;

            delegate.onStateChanged(state);
        }
    }

    // Hydra.Listener

    @Override
    public void onRecv(ServiceId serviceId, Message message) {
        // Direct push: only the service name, function name and raw body are passed on.
        if(delegate != null) {
            delegate.onRecv(serviceId.getServiceName(), serviceId.getFunctionName(), message.getBody().getData());
        }
    }

    @Override
    public void onRecv(ServiceId serviceId, String forGroupStr, Message message) {
        // The target group is dropped, so the delegate cannot tell group pushes from direct ones.
        if(delegate != null) {
            delegate.onRecv(serviceId.getServiceName(), serviceId.getFunctionName(), message.getBody().getData());
        }
    }

    @Override
    public void onRecv(ServiceId serviceId, DigitGroup forGroupDig, Message message) {
        // Numeric-group pushes are handled the same way; the DigitGroup is not forwarded.
        if(delegate != null) {
            delegate.onRecv(serviceId.getServiceName(), serviceId.getFunctionName(), message.getBody().getData());
        }
    }

    /**
     * Passes the LBS server address straight to Hummer after logging it under the Hydra tag.
     */
    public void setLBSServerIP(String ip){
        Log.i(HYDRA_TAG, "set lbs server ip: " + ip);
        Hummer.setLBSServerIP(ip);
    }

    /**
     * IMRPC subclasses report their Hummer function name, for example RemoveBlacklist for the
     * unblock request; other RPCs fall back to the channel function name.
     */
    private static String shortFunctionName(Channel.RPC rpc) {
        return (rpc instanceof IMRPC) ? ((IMRPC) rpc).getHummerFunction() : rpc.getFunctionName();
    }

}
