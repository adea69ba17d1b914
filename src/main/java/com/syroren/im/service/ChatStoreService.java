/*
 * Declares the local store of chats and their messages. Chats are created or looked up by target,
 * listed whole or by tag, updated, and given a priority and tags. Messages are added or updated,
 * fetched by clauses or uuids, and removed by clauses. Writes and fetches report through
 * completions, while getChat, getChats and getChatsByTag return directly. Chat listeners hear of
 * chats created, updated or about to be removed. Per-chat message listeners hear of added,
 * updated, about-to-be-removed and cleared messages.
 */
package com.syroren.im.service;

import com.syroren.im.HMR;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.chat.store.RemovingClauses;
import com.syroren.im.model.id.Identifiable;

import java.util.List;
import java.util.Set;

/** The conversations and messages kept in the local database. */
public interface ChatStoreService {
    interface ChatListener {
        void afterCreatingChat(Chat chat);

        void beforeRemovingChat(Chat chat);

        void afterUpdateChat(Chat chat);

        void afterUpdateChats(List<Chat> chats);
    }

    interface MessageListener {
        void afterAddingMessage(Chat chat, Message message);

        void afterUpdateMessage(Chat chat, Message message);

        void beforeRemovingMessages(Chat chat, List<Message> messages);

        void afterClearMessages(Chat chat);
    }

    /** Which received messages are stored. */
    interface Filter {
        boolean shouldAcceptMessage(Message message);
    }

    void createChat(Identifiable target, HMR.CompletionArg<Chat> completion);

    Chat getChat(Identifiable target);

    List<Chat> getChats();

    List<Chat> getChatsByTag(String tag);

    void addChat(Chat chat, HMR.Completion completion);

    void removeChat(Chat chat, HMR.Completion completion);

    void updateChat(Chat chat, HMR.Completion completion);

    void resetUnread(Chat chat, HMR.Completion completion);

    void addOrUpdateMessage(Chat chat, Message message, HMR.Completion completion);

    void fetchMessages(Chat chat, FetchingClauses clauses, HMR.CompletionArg<List<Message>> completion);

    void fetchMessagesByUuids(Chat chat, Set<String> uuids, HMR.CompletionArg<List<Message>> completion);

    void removeMessages(Chat chat, RemovingClauses clauses, HMR.Completion completion);

    void setPriority(Chat chat, int priority, HMR.Completion completion);

    void setTags(Chat chat, Set<String> tags, HMR.Completion completion);

    void addTags(Chat chat, Set<String> tags, HMR.Completion completion);

    void removeTags(Chat chat, Set<String> tags, HMR.Completion completion);

    void addChatListener(ChatListener listener);

    void removeChatListener(ChatListener listener);

    void addMessageListener(Chat chat, MessageListener listener);

    void removeMessageListener(Chat chat, MessageListener listener);

    /**
     * One filter at a time: it is set, not added, and it decides which received messages are
     * stored.
     */
    void setChatFilter(Filter filter);
}
