/*
 * Static helper for sending protobuf-nano requests through ServiceApi.send. A ServiceReq names the
 * target server and function and carries the request message plus a content string that defaults
 * to empty. Every request also carries the shared commonParams map, filled through
 * setCommonParams. Results arrive on the caller's IMessageCallback; CallBack and RetryCallback add
 * no members to the interfaces they extend.
 */
package com.duowan.momentmodule.utils;

import com.google.protobuf.nano.MessageNano;

import java.util.HashMap;
import java.util.Map;

import tv.athena.klog.api.KLog;
import tv.athena.service.api.IMessageCallback;
import tv.athena.service.api.IMessageCusRetryCallback;
import tv.athena.service.api.ServiceApi;

public class ServiceUtils {

    /**
     * Shared by all requests; setCommonParams merges into it, so a key set twice keeps the later
     * value and no key is ever removed.
     */
    private static Map<String, String> commonParams = new HashMap<>();

    public static class ServiceReq {

        public MessageNano reqParam;

        public String functionName;

        public String serverName;

        public String content = "";

        public boolean isValid() {
            // content is not checked, since it starts as an empty string.
            return serverName != null && functionName != null && reqParam != null;
        }

        @Override
        public String toString() {
            return "ServiceReq{" +
                    "mContent='" + content + '\'' +
                    ", mFunctionName='" + functionName + '\'' +
                    ", mServerName='" + serverName + '\'' +
                    ", mReqParam=" + reqParam +
                    '}';
        }
    }

    public static void setCommonParams(Map<String, String> map) {
        commonParams.putAll(map);
    }

    public static <T extends MessageNano> void sendRequest(ServiceReq req, IMessageCallback<T> callback) {
        if (!req.isValid() || callback == null) {
            KLog.info("ProtocolService", "paramerror " + req.toString());
        }

        KLog.info("ServiceUtils", "send funcName=" + req.functionName + " serName=" + req.serverName + " param=" + req);
        ServiceApi.send(req.content,
                req.serverName,
                req.functionName,
                req.reqParam,
                commonParams,
                callback);
    }


    public interface CallBack<T extends MessageNano> extends IMessageCallback<T> {

    }

    public abstract static class RetryCallback<T extends MessageNano> implements IMessageCusRetryCallback<T> {

    }

}
