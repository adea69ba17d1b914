/*
 * Drives chat delivery on the main thread: every 500 ms it drains the manager's
 * ChatMessageCollection and passes the result to dispatchChatMessages. The constructor schedules
 * the first tick, each tick schedules the next before doing its work, and destroy ends the cycle.
 */
package tv.athena.live.component.business.chatroom.core.controller;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

import tv.athena.live.api.chatroom.IChatInfo;

import static tv.athena.live.utils.AthliveLog.logInfo;

/**
 * <p>
 * 消息快速弹幕
 */
public class ChatMessagePoller {

    static String logTag = "ChannelChatMessageController";

    private static int pollIntervalMs = 500;

    boolean destroyed = false;

    Handler handler;

    Runnable pollTask;

    ChannelDataManager manager;

    public ChatMessagePoller(ChannelDataManager manager) {
        this.manager = manager;
        // Bound to the main looper, so ticks and listener calls run on the UI thread whichever
        // thread built the poller.
        handler = new Handler(Looper.getMainLooper());
        pollTask = new Runnable() {
            @Override
            public void run() {
                poll();
            }
        };
        handler.postDelayed(pollTask, pollIntervalMs);
    }

    private void poll() {
        // A tick still queued when destroy runs ends here without rescheduling, which is what
        // stops the loop.
        if (destroyed) {
            logInfo(logTag, "isDestroy");
            return;
        }

        // Rescheduled before the null check so the cycle keeps running even without a manager.
        handler.postDelayed(pollTask, pollIntervalMs);

        if (manager == null) {
            return;
        }

        ChatMessageCollection collection = manager.getMessageCollection();
        LinkedList<IChatInfo> messages = collection.drainMessages();
        manager.dispatchChatMessages(messages);
    }

    public void destroy() {
        destroyed = true;

        if (handler != null) {
            handler.removeCallbacksAndMessages(pollTask);
        }

        manager = null;
        handler = null;
        pollTask = null;
    }

}
