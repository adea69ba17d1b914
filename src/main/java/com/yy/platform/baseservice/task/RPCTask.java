/*
 * Holds an RPC request and its reply. Channel sends a request's service and function names, data,
 * proto type and headers through the native call. It copies mContext from the request into the
 * reply, so the reply can be tied back to its request.
 */
package com.yy.platform.baseservice.task;

import java.util.Map;

public class RPCTask {
    public static class RequestParam {
        public final String mContext;
        public final String mServiceName;
        public final String mFunctionName;
        public final byte[] mRequestData;
        public final String mProtoType;
        public final Map<String, String> mHeaders;
        public final Map<String, String> mRouteArgs;
        public final Map<String, String> mClientHeaders;

        public RequestParam(String serviceName, String functionName, byte[] data) {
            // The short form uses an empty context and proto type and leaves all three maps null.
            this("", serviceName, functionName, data, "", null, null, null);
        }

        public RequestParam(String context, String serviceName, String functionName, byte[] data, String protoType,
                            Map<String, String> headers, Map<String, String> routeArgs, Map<String, String> clientHeaders) {
            mContext = context;
            mServiceName = serviceName;
            mFunctionName = functionName;
            mRequestData = data;
            mProtoType = protoType;
            mHeaders = headers;
            mRouteArgs = routeArgs;
            mClientHeaders = clientHeaders;
        }
    }

    public static class ResponseParam {
        public final String mContext;
        public final int mResCode;
        public final byte[] mResponseData;
        public final String mProtoType;

        public ResponseParam(String context, int resCode, byte[] data, String protoType) {
            mContext = context;
            // Channel only builds a reply on success, so there this holds 200.
            mResCode = resCode;
            mResponseData = data;
            mProtoType = protoType;
        }
    }
}
