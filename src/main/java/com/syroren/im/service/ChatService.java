/*
 * Declares sending, forwarding and revoking of messages. Message listeners are keyed by target and
 * hear a message before and after it is sent or received, and when it is revoked. State listeners
 * are keyed by a single message and hear its state changes.
 */
package com.syroren.im.service;

import com.syroren.im.HMR;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.Identifiable;

import java.util.List;

public interface ChatService {
    interface MessageListener {
        void beforeSendingMessage(Message message);

        void afterSendingMessage(Message message);

        void beforeReceivingMessage(Message message);

        void afterReceivingMessage(Message message);

        void onRevokeMessage(Message message);
    }

    interface StateListener {
        void onUpdateMessageState(Message message, Message.State state);
    }

    void send(Message message, HMR.Completion completion);

    /**
     * Takes no completion, so the caller gets no result for a forward.
     */
    void forward(Message message, List<Identifiable> toList);

    void revoke(Message message, HMR.Completion completion);

    void loadManually();

    void addMessageListener(Identifiable target, MessageListener listener);

    void removeMessageListener(Identifiable target, MessageListener listener);

    void addStateListener(Message message, StateListener listener);

    void removeStateListener(Message message, StateListener listener);
}
