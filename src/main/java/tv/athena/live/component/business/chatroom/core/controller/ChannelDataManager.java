/*
 * Ties one chat channel together: chat items go into a ChatMessageCollection, a ChatMessagePoller
 * drains it every 500 ms and hands each batch to every registered IChannelDataListener, and
 * entrance reports go to an EntranceWaterCollection. init must run first, since until then the
 * listener list and collections are null and every add is silently dropped. destroy stops the
 * poller, empties the collection, entrance state and listeners, and nulls the parts, so chat items
 * and entrances are ignored until init runs again.
 */
package tv.athena.live.component.business.chatroom.core.controller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import tv.athena.live.api.chatroom.IChatInfo;

import static tv.athena.live.utils.AthliveLog.logInfo;

/**
 * <p>
 * 默认频道模式 来接收数据处理的
 */
public class ChannelDataManager {

    private static String logTag = "ChannelDataManager";

    private ChatMessageCollection messageCollection;

    private EntranceWaterCollection entranceCollector;

    private ChatMessagePoller poller;

    private List<IChannelDataListener> listeners;

    /**
     * Read by the poller on each tick; null before init and after destroy.
     */
    public ChatMessageCollection getMessageCollection() {
        return messageCollection;
    }

    public void init() {
        logInfo(logTag, "default ChannelSdkDataManager this = " + this.hashCode());
        listeners = new ArrayList<>();
        // The poller is built before the collection is assigned; its first poll is only posted
        // with a 500 ms delay, not run here.
        poller = new ChatMessagePoller(this);
        messageCollection = new ChatMessageCollection();
        entranceCollector = new EntranceWaterCollection();
    }

    public void destroy() {
        logInfo(logTag, "onDestroy this = " + this.hashCode());
        // The poller is stopped first so no tick reads the collection while it is cleared and
        // nulled below.
        if (poller != null) {
            poller.destroy();
        }

        if (messageCollection != null) {
            messageCollection.clear();
        }

        if (entranceCollector != null) {
            entranceCollector.reset();
        }

        // Only empties the list; the list object stays, so listeners added after destroy are still
        // kept.
        removeAllListeners();

        messageCollection = null;
        poller = null;
        entranceCollector = null;
    }

    /**
     * 业务方向SDK模块中添加Listener
     */
    public void addListener(IChannelDataListener listener) {
        // A listener already present (by equals) is not added twice, and before init the call does
        // nothing; listener must be non-null because toString is called on it.
        if (null != listeners && !listeners.contains(listener)) {
            logInfo(logTag, "add listener = " + listener.toString());
            listeners.add(listener);
        }
    }

    /**
     * 业务方向SDK模块中移除Listener
     */
    public void removeListener(IChannelDataListener listener) {
        if (null != listeners && listeners.contains(listener)) {
            logInfo(logTag, "remove listener = " + listener.toString());
            listeners.remove(listener);
        }
    }

    /**
     * 业务方向SDK模块中移除所有频道Listener
     */
    private void removeAllListeners() {
        if (null != listeners) {
            logInfo(logTag, "removeAllChannelDataListener");
            listeners.clear();
        }
    }

    public void dispatchChatMessages(LinkedList<IChatInfo> chatMessages) {

        // drainMessages returns null when nothing changed since the last tick, so idle ticks end
        // in the else branch; every listener receives the same list object, the collection's live
        // queue.
        if (chatMessages != null && !chatMessages.isEmpty() && null != listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).setChatMessageList(chatMessages);
            }

            logInfo(logTag, "setChatMessageList size = " + listeners.size());

        } else {
            logInfo(logTag, "setChatMessageList something mChannelDatalisteners.size = " + (null != listeners ? listeners.size() : -1));
        }
    }

    /**
     * Unlike chat messages, a count of zero is still delivered; only a missing listener list skips
     * it.
     */
    public void dispatchChatUserCount(long userCount) {
        if (null != listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).setChatUserCount(userCount);
            }
        } else {
            logInfo(logTag, "setChatUserCount something mChannelDatalisteners.size = " + (null != listeners ? listeners.size() : -1));
        }
    }

    public void addChatMessage(IChatInfo info) {
        if (info != null) {
            logInfo(logTag, "setChatMessage mChatMessageCollection =" + messageCollection);
            // Items arriving before init or after destroy are dropped, not queued for later.
            if (info != null && null != listeners && null != messageCollection) {
                messageCollection.add(info);
            }
        }
    }

    /**
     * Passed straight through; before init or after destroy the entrance is dropped.
     */
    public void addEntrance(long currentUid, long otherUid, String username, String source, long streamerId, String streamerNickName, String extend) {
        if (null != entranceCollector) {
            entranceCollector.onEntrance(currentUid, otherUid, username, source, streamerId, streamerNickName, extend);
        }
    }
}
