/*
 * Fetches platform config values from the lpfConfig service and keeps them in a static cache that
 * the getters read. fetchConfigs sends one request for the system notice and channel broadcast
 * type keys. A successful reply stores every returned key except the broadcast type. A failed
 * request reposts retryRunnable on the main looper one second later, and that calls fetchConfigs
 * again. So the broadcast type only ever comes from setChannelBroadcastType, and all methods share
 * the one static map with no locking.
 */
package tv.athena.live.basesdk.config;

import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.yy.liveplatform.proto.nano.LpfConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.live.utils.AthliveLog;
import tv.athena.live.utils.ServiceUtils;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.service.api.ServiceResponse;

public class ConfigFetcher {
    private static String TAG = "BaseDataConfig";
    private static String lpfConfigName = "lpfConfig";
    private static String getConfigByKeysMethod = "getConfigByKeys";

    private static String systemNoticeKey = "systemNotice";
    private static String channelBroadcastTypeKey = "channelBroadcastType";

    /**
     * Written by successful fetches for every returned key except channelBroadcastType, and by
     * setChannelBroadcastType for that key alone.
     */
    private static HashMap<String, String> configCache = new HashMap<>();
    /**
     * Bound to the main looper, so every retried fetch is started from the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted one second after each failed request and starts a new fetch, so failures keep
     * retrying with no cap on attempts.
     */
    private static Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            AthliveLog.logInfo(TAG, "request ConfigDataagain");
            fetchConfigs();
        }
    };

    public static void fetchConfigs() {
        LpfConfig.GetConfigByKeysReq req = new LpfConfig.GetConfigByKeysReq();
        // Both keys go in one request, but the broadcast type value in the reply is only logged
        // below, never cached.
        req.keys = new String[]{ channelBroadcastTypeKey, systemNoticeKey };
        ServiceUtils.ServiceReq msg = new ServiceUtils.ServiceReq();
        msg.functionName = getConfigByKeysMethod;
        msg.serverName = lpfConfigName;
        msg.reqParam = req;
        ServiceUtils.sendRequest(msg, new ServiceUtils.CallBack<LpfConfig.GetConfigByKeysResp>() {
            @NotNull
            @Override
            public LpfConfig.GetConfigByKeysResp get() {
                // Hands the callback a new, empty response message built by emptyResponse.
                return emptyResponse();
            }

            @Override
            public void onMessageSuccess(@NotNull ServiceResponse<LpfConfig.GetConfigByKeysResp> result) {
                try {
                    AthliveLog.logInfo(TAG, "configs = " + result.getMessage().configs);

                    // A reply without a configs map leaves the cache as it was and schedules no
                    // retry.
                    if(result.getMessage().configs == null) {
                        return;
                    }
                    Map<String, String> configs = result.getMessage().configs;
                    Set<String> keys = configs.keySet();
                    for (String key : keys) {
                        // Skipping this key keeps whatever setChannelBroadcastType stored.
                        // Example: a reply {systemNotice: A, channelBroadcastType: B} caches only
                        // systemNotice=A, and the earlier broadcast type stays.
                        if (!channelBroadcastTypeKey.equals(key)) {
                            configCache.put(key, configs.get(key));
                        } else {
                            AthliveLog.logInfo(TAG, "key = " + key);
                        }
                    }
                    AthliveLog.logInfo(TAG, "getConfigByKeys " +configCache.size() );
                } catch (Throwable e) {
                    e.printStackTrace();
                    AthliveLog.logInfo(TAG, "e = " + e.toString());
                }
            }

            @Override
            public void onMessageFail(@NotNull ServiceFailResult error, @Nullable Exception exception) {
                AthliveLog.logInfo(TAG, "getConfig error");
                // Only this failure path retries, after 1000 ms on the main handler.
                mainHandler.postDelayed(retryRunnable, 1000);
            }

            @NotNull
            public LpfConfig.GetConfigByKeysResp emptyResponse() {
                return new LpfConfig.GetConfigByKeysResp();
            }
        });
    }

    public static String getSystemNotice() {
        if(configCache == null) {
            return null;
        }
        // Null until a successful fetch has returned a systemNotice entry.
        return configCache.get(systemNoticeKey);
    }

    public static String getChannelBroadcastType() {
        if(configCache == null) {
            return null;
        }
        // Returns the value last passed to setChannelBroadcastType, or null if it was never
        // called, because fetch replies never write this key.
        return configCache.get(channelBroadcastTypeKey);
    }

    /**
     * A null argument is stored as a null mapping, so the getter then returns null.
     */
    public static void setChannelBroadcastType(String broadcastType) {
        AthliveLog.logInfo(TAG, "setBroadcastType " + broadcastType);
        configCache.put(channelBroadcastTypeKey, broadcastType);
    }
}
