/*
 * Sends logger RPCs through an already running YYServiceCore instance without creating or binding
 * it. open and close only register and unregister the unicast listener; they ignore the ids and
 * never call the login or logout callbacks. rpcCall sends the request bytes, with the RPC's
 * service and method names, as a JSON request and reports the result back to the same RPC object.
 * Every method does nothing when YYServiceCore.getInstance() is null.
 */
package com.yy.yylogger.mode;

import com.yy.platform.baseservice.ConstCode;
import com.yy.platform.baseservice.IChannelListener;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.task.RPCTask;

public class DirectChannelMode implements IChannelMode {

    @Override
    public void open(long uid, long nick, LoginCallback loginCallback, IChannelListener.IServiceUnicastNotify notifier) {
        if (null != YYServiceCore.getInstance()) {
            YYServiceCore.getInstance().registUnicastListener(notifier);
        }
    }

    @Override
    public void close(LogoutCallback logoutCallback, IChannelListener.IServiceUnicastNotify notifier) {
        if (null != YYServiceCore.getInstance()) {
            YYServiceCore.getInstance().unregistUnicastListener(notifier);
        }
    }

    @Override
    public void rpcCall(RPC rpc) {
        // With no instance, the RPC receives neither onSuccess nor onError.
        if (null != YYServiceCore.getInstance()) {
            byte[] data = rpc.getRequestBytes();

            if (data != null) {
                // The content type declares the body as UTF-8 JSON, whatever getRequestBytes
                // produced.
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
                                // Only the response bytes are passed on, and the Error that
                                // rpc.onSuccess returns is not examined.
                                rpc.onSuccess(resParam.mResponseData);
                            }

                            @Override
                            public void onFail(int requestId, int failType,
                                                int errCode, Exception exception) {
                                // fail type 1 carries a server result code
                                if (failType != 1) {
                                    // Any other fail type is reported as its own code with its
                                    // SdkResCode description. For example, failType 1 with errCode
                                    // 5 reports (5, SrvResCode.desc(5)), while failType 2 reports
                                    // (2, SdkResCode.desc(2)).
                                    rpc.onError(failType, ConstCode.SdkResCode.desc(failType));
                                } else {
                                    rpc.onError(errCode, ConstCode.SrvResCode.desc(errCode));
                                }
                            }

                        }
                );
            } else {
                // A null payload is reported with type 0, and no request is sent.
                rpc.onError(0, "Failed acquiring data from RPC object");
            }
        }
    }

}
