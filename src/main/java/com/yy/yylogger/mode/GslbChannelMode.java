/*
 * Sets up YYServiceCore itself through initWithGSLB, binds the session on a background thread
 * using a token fetched over HTTP, and sends logger RPCs through that core. open does the
 * initialisation, listener registration and bind only while the static initialized flag is false.
 * close undoes them by unregistering and unbinding, and rpcCall sends JSON requests only while the
 * flag is set. Bind and unbind results reach the caller's LoginCallback and LogoutCallback, and
 * RPC outcomes reach the RPC object itself.
 */
package com.yy.yylogger.mode;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.yy.platform.baseservice.ConstCode;
import com.yy.platform.baseservice.IChannelListener;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.profile.ChannelProfile;
import com.yy.platform.baseservice.profile.LogProfile;
import com.yy.platform.baseservice.profile.ServiceProfileFactory;
import com.yy.platform.baseservice.task.BindTask;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.baseservice.task.UnBindTask;
import com.yy.yylogger.Logger;
import com.yy.yylogger.net.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GslbChannelMode implements IChannelMode {

    /**
     * Set from Logger.getContext() on each initialising open and passed to initWithGSLB.
     */
    private Context context;
    /**
     * The flag is static, so only the first open in the process, or the first after a close,
     * initialises and binds, whichever instance runs it. close and rpcCall do nothing until then.
     */
    private static boolean initialized = false;

    @Override
    public void open(long uid, long nick, LoginCallback loginCallback, IChannelListener.IServiceUnicastNotify notifier) {
        if (!initialized) {
            context = Logger.getContext();
            // The uid goes to the core at init. The profile factory supplies a log profile with no
            // log sink, no logcat output and no log path, plus a null channel profile.
            YYServiceCore.initWithGSLB(context, uid, "", new ServiceProfileFactory() {
                @Override
                public LogProfile logProfile() {
                    return new LogProfile() {
                        @Override
                        public LogProfile.ILog getLog() {
                            return null;
                        }

                        @Override
                        public boolean isLogCat() {
                            return false;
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

            // Registration happens synchronously, before the bind thread starts.
            YYServiceCore.getInstance().registUnicastListener(notifier);

            // bind runs on its own thread, so open returns without waiting and the login result
            // arrives later through loginCallback.
            Thread connectAysncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Binds with nick rather than uid. getToken receives a uid from the core, and
                    // fetchToken turns it into token bytes.
                    YYServiceCore.getInstance().bind(nick, 1,
                            new IChannelListener.ITokenProvider() {
                                @Override
                                public byte[] getToken(long uid) {
                                    return fetchToken(uid);
                                }
                            },
                            new IRPCChannel.RPCCallback() {

                                @Override
                                public void onSuccess(int requestID, Object resParam) {
                                    onBindResponse(requestID, (BindTask.ResponseParam) resParam);
                                }

                                public void onBindResponse(int requestID, BindTask.ResponseParam resParam) {
                                    // Only the response message text reaches the caller.
                                    loginCallback.success(resParam.mResMsg);
                                }

                                @Override
                                public void onFail(int requestID, int failType,
                                                   int errCode, Exception exception) {
                                    // failType, errCode and the exception message go to the caller
                                    // unchanged, without the code-to-description mapping that
                                    // rpcCall uses.
                                    loginCallback.failed(failType, errCode, exception.getMessage());
                                }

                            });
                }
            });
            connectAysncThread.start();

            // The flag is set right after the thread starts, not when bind succeeds. So rpcCall
            // sends requests while the bind is still pending or after it failed, and a second open
            // in that window does nothing.
            initialized = true;
        }
    }

    @Override
    public void close(LogoutCallback logoutCallback, IChannelListener.IServiceUnicastNotify notifier) {
        // The flag is cleared here, so a later open will initialise and bind again.
        if (initialized) {
            initialized = false;
            YYServiceCore.getInstance().unregistUnicastListener(notifier);

            // The unbind result reaches logoutCallback asynchronously. When the flag is already
            // false, close returns without ever calling the callback.
            YYServiceCore.getInstance().unBind(
                    new IRPCChannel.RPCCallback() {

                        @Override
                        public void onSuccess(int requestID, Object resParam) {
                            onUnBindResponse(requestID, (UnBindTask.ResponseParam) resParam);
                        }

                        public void onUnBindResponse(int requestID, UnBindTask.ResponseParam resParam) {
                            logoutCallback.success(resParam.mResMsg);
                        }

                        @Override
                        public void onFail(int requestID, int failType,
                                           int errCode, Exception exception) {
                            logoutCallback.failed(failType, errCode, exception.getMessage());
                        }
                    }
            );
        }
    }

    @Override
    public void rpcCall(RPC rpc) {
        // Before open, or after close, the RPC gets no callback at all.
        if (initialized) {
            byte[] data = rpc.getRequestBytes();

            if (data != null) {
                // The service and method names come from rpc.getNames(), and the body comes from
                // getRequestBytes.
                RPCTask.RequestParam req = new RPCTask.RequestParam(
                        "",
                        rpc.getNames().getServiceName(),
                        rpc.getNames().getMethodName(),
                        data,
                        "application/json;charset=utf-8",
                        null,
                        null,
                        null
                );

                YYServiceCore.getInstance().rpcCall(
                        req,
                        null,
                        new IRPCChannel.RPCCallback() {

                            @Override
                            public void onSuccess(int requestId, Object resParam) {
                                onRpcResponse(requestId, (RPCTask.ResponseParam)resParam);
                            }

                            public void onRpcResponse(int requestId, RPCTask.ResponseParam resParam) {
                                rpc.onSuccess(resParam.mResponseData);
                            }

                            @Override
                            public void onFail(int requestId, int failType,
                                               int errCode, Exception exception) {
                                // fail type 1 carries a server result code
                                if (failType != 1) {
                                    // Fail type 1 is reported with errCode and its SrvResCode
                                    // description, and any other type is reported as itself with
                                    // its SdkResCode description.
                                    rpc.onError(failType, ConstCode.SdkResCode.desc(failType));
                                } else {
                                    rpc.onError(errCode, ConstCode.SrvResCode.desc(errCode));
                                }
                            }

                        }
                );
            } else {
                // A null payload is reported with type 0, and nothing is sent.
                rpc.onError(0, "Failed acquiring data from RPC object");
            }
        }
    }

    /**
     * Calls HttpHelper.postRequest with a URL ending in the uid, reads the string field named
     * object from the JSON reply, and returns its bytes in the default charset. It returns null
     * for a null response, a NetworkErrorException, or a JSONException, including a reply without
     * that field; exceptions are only printed.
     */
    private byte[] fetchToken(long uid) {
        byte[] ret = null;
        String url = "https://token-service.example/token/" + uid;

        try {
            String response = HttpHelper.postRequest(url);
            if (response == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(response);
            String tokenStr = jsonObject.getString("object");
            ret = tokenStr.getBytes();
        } catch (NetworkErrorException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

}
