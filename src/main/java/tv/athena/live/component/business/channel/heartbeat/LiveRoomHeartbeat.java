/*
 * Sends a channel heartbeat for one topSid, subSid and uid right away and then every
 * heartbeatIntervalSeconds seconds on a private single-thread scheduler. All state is static, so
 * only one heartbeat runs per process: start shuts down any running scheduler before building a
 * new one, and stop shuts the current one down. Each tick calls ChannelModel.heartbeat, and the
 * callback only logs the outcome.
 */
package tv.athena.live.component.business.channel.heartbeat;

import com.yy.liveplatform.proto.nano.LpfChannel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import tv.athena.klog.api.KLog;
import tv.athena.live.component.business.channel.model.ChannelModel;
import tv.athena.live.utils.ServiceUtils;
import tv.athena.service.api.ServiceFailResult;
import tv.athena.service.api.ServiceResponse;

public class LiveRoomHeartbeat {

    private static String logTag = "LiveRoomBeatHeartUtils";
    private static ScheduledExecutorService heartbeatExecutor;
    /**
     * Period in seconds between ticks; start reads it only when scheduling, so a change takes
     * effect at the next start.
     */
    private static int heartbeatIntervalSeconds = 10;

    /**
     * 开始心跳上报
     */
    public static void start(
            final long topSid, final long subSid, final long uid
    ) {
        // A second start replaces the first: shutdownNow interrupts the old thread and drops its
        // queued ticks, so the earlier ids stop being sent.
        if (heartbeatExecutor != null && !heartbeatExecutor.isShutdown()) {
            heartbeatExecutor.shutdownNow();
        }

        heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0 sends the first heartbeat at once; with scheduleAtFixedRate, an
        // exception escaping run cancels every later tick.
        heartbeatExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                sendHeartbeat(topSid, subSid, uid);
            }
        }, 0L, heartbeatIntervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * The field keeps the shut-down executor, and start's isShutdown check then builds a fresh
     * one.
     */
    public static void stop() {
        if (heartbeatExecutor != null && !heartbeatExecutor.isShutdown()) {
            heartbeatExecutor.shutdownNow();
        }
    }

    private static void sendHeartbeat(
            long topSid, long subSid, long uid) {
        ChannelModel.heartbeat(
                topSid, subSid, uid,
                new ServiceUtils.CallBack() {
                    @NotNull
                    @Override
                    public LpfChannel.HeartbeatResp get() {
                        return new LpfChannel.HeartbeatResp();
                    }

                    @Override
                    public void onMessageSuccess(ServiceResponse res) {
                        KLog.info(logTag, "onMessageSuccess");
                    }

                    @Override
                    public void onMessageFail(ServiceFailResult err, Exception e) {
                        KLog.info(logTag, "onMessageFail");
                    }
                }
        );
    }
}
