/*
 * Keeps the newest chat items, at most 200, in one LinkedList that the poller reads through
 * drainMessages. add stamps each BaseChatInfo with a running position, evicts the oldest item when
 * full, and puts a system item (type -8706, what ChatSystemInfo returns) at the head and any other
 * item at the tail. hasPending records whether anything changed since the last drain, so the
 * poller dispatches only after a change.
 */
package tv.athena.live.component.business.chatroom.core.controller;

import java.util.LinkedList;

import tv.athena.live.api.chatroom.BaseChatInfo;
import tv.athena.live.api.chatroom.IChatInfo;

import static tv.athena.live.utils.AthliveLog.logInfo;

/**
 * <p>
 * 聊天记录类——暂不做持久化处理
 */
public class ChatMessageCollection {

    static String logTag = "ChatMessageCollection";

    private static int maxSize = 200;// 弹幕缓存上限最大值

    LinkedList<IChatInfo> messageQueue = new LinkedList<>();

    boolean hasPending = false;

    /**
     * Counts every add, including a system item that is then dropped; the third add since clear
     * gets position 3.
     */
    int positionCounter = 0;

    public void add(IChatInfo iChatInfo) {
        if (messageQueue == null) {
            logInfo(logTag, "mMessageQueue is null");
            return;
        }
        hasPending = true;
        positionCounter++;
        if (iChatInfo instanceof BaseChatInfo) {
            ((BaseChatInfo) iChatInfo).setRealPosition(positionCounter);
        }
        synchronized (messageQueue) {
            // Eviction comes first: with 200 items headed by a system item, a new system item
            // evicts that head, then sees the second item as head and, if it is not a system one,
            // goes in front.
            if (messageQueue.size() >= maxSize) {
                messageQueue.pollFirst();
            }
            if (iChatInfo.getType() == -8706) {
                logInfo(logTag, "receive systemMessage");
                if (messageQueue.size() > 0) {
                    // Only one system item is kept at the head; another arriving while the head is
                    // a system item is dropped.
                    if (messageQueue.get(0).getType() != -8706) {
                        messageQueue.addFirst(iChatInfo);
                    } else {
                        logInfo(logTag, "receiveMessage mMessageQueue has added");
                    }
                } else {
                    messageQueue.addFirst(iChatInfo);
                }
            } else {
                messageQueue.addLast(iChatInfo);
            }
        }
    }

    /**
     * Forces the next drain to return the queue even when no item was added.
     */
    public void markDirty() {
        hasPending = true;
    }

    /**
     * Returns the queue object itself, not a copy, or null when nothing changed; clearing the flag
     * keeps the same state from being dispatched twice.
     */
    public LinkedList<IChatInfo> drainMessages() {
        LinkedList<IChatInfo> newMessages = null;
        if (hasPending) {
            hasPending = false;
            newMessages = messageQueue;
        }
        return newMessages;
    }

    public void clear() {
        synchronized (messageQueue) {
            hasPending = false;
            positionCounter = 0;
            messageQueue.clear();
        }
    }
}
