/*
 * Defines the contract the channel modes implement: open and close a session with a user id, a
 * nick and a unicast listener, and send RPCs described by the nested RPC interface. Results come
 * back through callbacks rather than return values.
 */
package com.yy.yylogger.mode;

import androidx.annotation.NonNull;

import com.yy.platform.baseservice.IChannelListener;

public interface IChannelMode {

    public interface LoginCallback {
        void success(String info);
        void failed(int type, int error, String detail);
    }

    public interface LogoutCallback {
        void success(String info);
        void failed(int type, int error, String detail);
    }

    /**
     * DirectChannelMode and GslbChannelMode answer with onSuccess and the response bytes, or with
     * onError and a type and text. A null from getRequestBytes yields onError with type 0.
     */
    public interface RPC {
        byte[] getRequestBytes();
        Error onSuccess(@NonNull byte[] data);
        void onError(int type, String detail);
        long getLogId();
        RpcNames getNames();
    }

    /**
     * Immutable pair of service and method names used to build each RPC request.
     */
    public static class RpcNames {
        public String getServiceName() {
            return serviceName;
        }

        public String getMethodName() {
            return methodName;
        }

        private final String serviceName;

        public RpcNames(String serviceName, String methodName) {
            this.serviceName = serviceName;
            this.methodName = methodName;
        }

        private final String methodName;
    }

    void open(long uid, long nick, LoginCallback loginCallback, IChannelListener.IServiceUnicastNotify notifier);

    void close(LogoutCallback logoutCallback, IChannelListener.IServiceUnicastNotify notifier);

    void rpcCall(RPC rpc);

}
