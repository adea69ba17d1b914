/*
 * Holds one chat message: its content, optional push text, sender and receiver ids, extras,
 * delivery state and time. Fields are plain mutable values set through setters, except that
 * setState ignores null. Equality and hashing rest only on uuid, and getTarget picks the
 * conversation partner from sender and receiver.
 */
package com.syroren.im.model.chat;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;

import java.util.Map;

public final class Message {

    private static final String TAG  = "Message";

    private Content chatContent;

    private PushContent pushContent;

    private String uuid;
    private Identifiable sender;
    private Map<String, String> kvExtra;

    private Identifiable receiver;

    private String appExtra;

    private State state;

    private Long timestamp;

    public Content getContent() {
        return chatContent;
    }

    public void setContent(Content _chatContent) {
        this.chatContent = _chatContent;
    }

    public PushContent getPushContent() {
        return pushContent;
    }

    public void setPushContent(PushContent pushContent) {
        this.pushContent = pushContent;
    }

    public Identifiable getSender() {
        return sender;
    }

    public void setSender(Identifiable sender) {
        this.sender = sender;
    }

    public Identifiable getReceiver() {
        return receiver;
    }

    public void setReceiver(Identifiable receiver) {
        this.receiver = receiver;
    }

    /**
     * For a one-to-one chat the target is the side that is not the current user; for example, if
     * the sender is me, the receiver is returned. If neither side is me the result is null. Any
     * other receiver kind is returned as is.
     */
    public Identifiable getTarget() {
        if (sender instanceof User && receiver instanceof User) {
            if (HMR.isMe(sender)) {
                return receiver;
            }

            if (HMR.isMe(receiver)) {
                return sender;
            }

            return null;
        }
        return receiver;
    }

    /**
     * timestamp is a boxed Long that the no-arg constructor leaves null, so setTimestamp must run
     * before this read unboxes it.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAppExtra() {
        return appExtra;
    }

    public void setAppExtra(String appExtra) {
        this.appExtra = appExtra;
    }

    public Map<String, String> getKvExtra() {
        return kvExtra;
    }

    public void setKvExtra(Map<String, String> kvExtra) {
        this.kvExtra = kvExtra;
    }

    public State getState() {
        return state;
    }

    /**
     * A null state is logged and dropped, keeping the previous one, so once set the state cannot
     * return to null through this setter.
     */
    public void setState(@NonNull State newState) {
        if (newState == null) {
            Log.e("Source", Trace.once()
                    .method("performStarting")
                    .msg("newState is <null>"));
            return;
        }
        this.state = newState;
    }

    public Message() {}

    /**
     * Starts an outgoing message with time 0; uuid, sender and state stay null until set.
     */
    public Message(@NonNull Identifiable dst, @NonNull Content content) {
        chatContent = content;
        receiver = dst;
        timestamp = 0L;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof Message)) {
            return false;
        }

        // receiver 和 timestamp 可能会被修改, 所以这里只通过 uuid 比较.
        Message cmp = (Message) o;
        // Two messages without a uuid are never equal unless they are the same object.
        return uuid != null && cmp.uuid != null && uuid.equals(cmp.uuid);
    }

    @Override
    public int hashCode() {
        // Matches equals; since uuid has a setter, changing it while the message sits in a
        // hash-based collection changes its hash.
        return uuid != null ? uuid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Message{" +
                "uuid='" + uuid + '\'' +
                '}';
    }

    public interface State { }
}
