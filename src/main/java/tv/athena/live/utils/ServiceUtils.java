/*
 * Wraps ServiceApi for protobuf-nano request calls and for broadcast group subscriptions. A caller
 * creates a ServiceReq, whose constructor fills commonParams with device, network, app and SDK
 * fields. The caller then sets serverName, functionName, reqParam and, if wanted, content, and
 * passes the request with a callback to sendRequest. sendRequest logs the request and hands every
 * field to ServiceApi.send. subscribeGroup and unsubscribeGroup each wrap one BroadcastGroup,
 * built from the two ids, in a single-element list, and their callbacks only log the outcome.
 */
package tv.athena.live.utils;

import android.app.Application;
import android.os.Bundle;

import com.google.protobuf.nano.MessageNano;
import com.yy.hiidostatis.api.HiidoSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.basesdk.event.PlatformConfigManager;
import tv.athena.service.api.BroadcastGroup;
import tv.athena.service.api.IMessageCallback;
import tv.athena.service.api.IMessageCusRetryCallback;
import tv.athena.service.api.ISubscribeGroupTypeCallback;
import tv.athena.service.api.ServiceApi;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.util.DeviceUtils;
import tv.athena.util.NetworkUtil;
import tv.athena.util.VersionUtil;

/**
 * 服务工具类
 */
public class ServiceUtils {
    /**
     * 启用重试策略的Callback类
     */
    public static abstract class RetryStrategyCallback<T extends MessageNano> implements IMessageCusRetryCallback<T> {

        /**
         * Returns a new empty Bundle on each call; a subclass overrides this to supply retry
         * settings.
         */
        @Override
        public @NotNull
        Bundle getRetryStrategy() {
            return new Bundle();
        }
    }

    /**
     * Adds no members to IMessageCallback and only narrows the type parameter to MessageNano.
     */
    public static interface CallBack<T extends MessageNano> extends IMessageCallback<T> {
    }

    /**
     * 服务请求参数
     */
    public static class ServiceReq {
        /**
         * 请求的字符
         */
        public String content = "";
        /**
         * 函数名
         */
        public String functionName;
        /**
         * 服务名
         */
        public String serverName;

        /**
         * 请求数据
         */
        public MessageNano reqParam;
        /**
         * 请求中加入的通用字段。
         */
        public Map<String, String> commonParams = new HashMap<>();

        /**
         * The common fields are read when the request object is created, not when it is sent, so a
         * request built before a network change carries the old network type.
         */
        public ServiceReq() {
            // 加入固定key-value
            Application application = PlatformConfigManager.getInstance().getApplication();
            commonParams.put("lpf_country", DeviceUtils.getCountry());
            commonParams.put("lpf_language", DeviceUtils.getLanguage());
            commonParams.put("lpf_stype", "1");
            commonParams.put("lpf_osVersion", DeviceUtils.getOsVersion());
            commonParams.put("lpf_machine", DeviceUtils.getMachine());
            // Concatenating with an empty string turns the network type into text, because the map
            // holds only strings.
            commonParams.put("lpf_nt", "" + NetworkUtil.INSTANCE.getNetworkType(application));
            commonParams.put("lpf_hdid", HiidoSDK.instance().getHdid(application));
            commonParams.put("lpf_version", "" + VersionUtil.getVersionInfo(application));
            commonParams.put("lpf_liveMidSdkVersion", PlatformConfigManager.getInstance().getSdkVersion());
            commonParams.put("lpf_compAppid", PlatformConfigManager.getInstance().getCompAppId());
        }

        /**
         * Content is not checked here because it defaults to an empty string; the three fields
         * checked have no default.
         */
        public boolean isValid() {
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

    public static <T extends MessageNano> void sendRequest(ServiceReq req, IMessageCallback<T> callback) {
        if (!req.isValid() || callback == null) { // 参数检查
            AthliveLog.logInfo("ProtocolService", "paramerror " + req.toString());
        }
        AthliveLog.logInfo("ServiceUtils", "send funcName=" + req.functionName
                + " serName=" + req.serverName + " param=" + req);
        // Content, service name, function name, payload and the common fields all travel together
        // with the caller's callback to ServiceApi.send.
        ServiceApi.send(req.content, req.serverName, req.functionName
                , req.reqParam, req.commonParams, callback);
    }

    /**
     * 订阅service推送
     */
    public static void subscribeGroup(long topId, long subChannel) {
        // Each call subscribes exactly one group, which is identified by the top id and subchannel
        // pair.
        BroadcastGroup broadcastGroup = new BroadcastGroup(topId, subChannel);
        ArrayList<BroadcastGroup> broadcastGroups = new ArrayList<>();
        broadcastGroups.add(broadcastGroup);
        ServiceApi.subscribeBroadcast(broadcastGroups, new ISubscribeGroupTypeCallback() {
            @Override
            public void onSuccess(String context, int resultCode) {
                AthliveLog.logInfo("ServiceUtils", "service success,context:" + context + ",resultCode:" + resultCode);
            }

            @Override
            public void onFail(ServiceFailResult err, Exception e) {
                // Only the failure code is logged; the exception argument is not used.
                AthliveLog.logInfo("ServiceUtils", "service fail,resultCode:" + err.getCode());
            }
        });
    }

    public static void unsubscribeGroup(long topId, long subChannel) {
        // Mirrors subscribeGroup, removing the same single top id and subchannel pair.
        BroadcastGroup broadcastGroup = new BroadcastGroup(topId, subChannel);
        ArrayList<BroadcastGroup> broadcastGroups = new ArrayList<>();
        broadcastGroups.add(broadcastGroup);
        ServiceApi.unsubscribeBroadcast(broadcastGroups, new ISubscribeGroupTypeCallback() {
            @Override
            public void onSuccess(String context, int resultCode) {
                AthliveLog.logInfo("ServiceUtils", "service success,context:" + context + ",resultCode:" + resultCode);
            }

            @Override
            public void onFail(ServiceFailResult err, Exception e) {
                AthliveLog.logInfo("ServiceUtils", "service fail,resultCode:" + err.getCode());
            }
        });
    }
}
