/*
 * Keeps the signed-in user's chat list in memory, mirrors it in a database through DBService
 * action chains, and tells registered listeners about chat and message changes. openService loads
 * the stored chats, marks messages left pending by an earlier run as failed, and only then
 * subscribes to ChatService. From then on, ChatService's send, receive, state and revoke callbacks
 * pass through the filter and end in addOrUpdateMessage. Most chat and message operations first
 * reject a missing or anonymous user, then queue a DBActions chain whose last step changes memory
 * or notifies listeners. The chats list is shared by DB callbacks, the work queue and callers, and
 * is guarded by synchronizing on it; listener callbacks are delivered on DispatchQueue.main.
 */
package com.syroren.im._internals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.db.DBActions;
import com.syroren.im.db.DBService;
import com.syroren.im.model.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.states.Failed;
import com.syroren.im.model.chat.states.Preparing;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.chat.store.RemovingClauses;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccess;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.AppSession;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;
import com.syroren.im.service.ChatService;
import com.syroren.im.service.ChatStoreService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final
class ChatStoreServiceImpl
        implements ServiceProvider.Service,
                   ChatService.MessageListener,
                   ChatService.StateListener,
                   ChatStoreService
{
    private static final String TAG = "ChatStoreService";

    /* Storage */
    private final List<Chat> chats = new ArrayList<>();
    /**
     * A copy-on-write set, so the notify loops running on the main queue iterate a snapshot while
     * add or remove calls running on the work queue change the set.
     */
    private final Set<ChatStoreService.ChatListener> chatListeners = new CopyOnWriteArraySet<>();
    /**
     * Keyed by the chat's target rather than the Chat instance, so lookup uses the target's equals
     * and hashCode. A listener registered with one Chat object therefore also hears about any
     * other Chat with an equal target.
     */
    private final Map<Identifiable, Set<ChatStoreService.MessageListener>> msgListeners = new HashMap<>();
    /**
     * Listeners registered with a null chat; iterateMessageListeners adds them to every chat's
     * notification.
     */
    private final Set<ChatStoreService.MessageListener> commonMsgListeners = new HashSet<>();

    /**
     * Default filter accepts only messages whose target is a User; every ChatService callback
     * below drops other messages through shouldIgnoreMessage until setChatFilter installs another
     * filter.
     */
    private ChatStoreService.Filter filter = new ChatStoreService.Filter() {
        @Override
        public boolean shouldAcceptMessage(@NonNull Message msg) {
            return msg.getTarget() instanceof User;
        }
    };

    // 静态依赖
    @Override
    public Class[] staticDependencies() {
        // ChatService is listed here and again in plantingDynamicDependencies; openService
        // subscribes to it and closeService unsubscribes from it.
        return new Class[] {
            ChatService.class,
        };
    }

    // 继承依赖
    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[] {
            UserService.class,
            ChatUpgradeService.class,
        };
    }

    // 依附依赖
    @Override
    public Class[] plantingDynamicDependencies() {
        return new Class[] {
            ChatService.class,
        };
    }

    /**
     * Nothing to set up here; all loading of stored state happens in openService.
     */
    @Override
    public void initService() {}

    @Override
    public void openService(@NonNull RichCompletion completion) {
        // Creates the conversation table if absent, then turns every stored row into a Chat and
        // drops rows that BeanConversation.toConversation maps to null. It appends without
        // clearing, so it depends on the list being empty at open, which closeService ensures.
        DBActions queryConv =
                new DBActions()
                        .createTableIfNeeded(BeanConversation.class)
                        .queryAll(BeanConversation.class, new DBActions.QueryAcceptor<BeanConversation>() {
                            @Override
                            public void onQueryResults(List<BeanConversation> beans) {
                                synchronized (chats) {
                                    for (BeanConversation b : beans) {
                                        Chat con = BeanConversation.toConversation(b);
                                        if (con != null) {
                                            chats.add(con);
                                        }
                                    }
                                }
                            }
                        });
        // Rows in the pending table are written by beforeSendingMessage and deleted by
        // afterSendingMessage, so any row still there at startup belongs to a send that never
        // finished. Each such message is marked Failed with error -1 and written back into its
        // chat, then the whole pending table is emptied.
        DBActions innerDone =
                new DBActions()
                        .createTableIfNeeded(BeanMessage.pendingConfig())
                        .custom(new ActGetPendingChatMessages(new ActGetPendingChatMessages.Acceptor() {
                            @Override
                            public void onAcquired(List<Message> msgs) {
                                Error err = new Error(-1, "从异常中恢复", null);
                                for (Message m : msgs) {
                                    m.setState(new Failed(err));
                                    Identifiable target = m.getTarget();
                                    if (target == null) {
                                        return;
                                    }
                                    // Only chats already loaded by queryConv can be found here; no
                                    // chat is created for a leftover message, and such a message
                                    // is simply not restored.
                                    Chat con = getChat(target);
                                    if (con == null) {
                                        continue;
                                    }
                                    addOrUpdateMessage(con, m, null);
                                }
                            }
                        }))
                        .deleteAll(BeanMessage.pendingConfig());
        // Order matters: conversations are repaired, then loaded, then pending messages are
        // recovered against the loaded list, and only the final run step subscribes to
        // ChatService. Subscribing last keeps incoming messages from looking up chats before the
        // list is filled; the completion gets the outcome of the whole chain.
        HMR.getService(DBService.class)
                .execute(new DBActions()
                            .custom(new ActFixConversationsIfNeeded())
                            .custom(queryConv)
                            .custom(innerDone)
                            .run("Hummer.Chat.AddListener",
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // subscription
                                            HMR.getService(ChatService.class).addStateListener(null, ChatStoreServiceImpl.this);
                                            HMR.getService(ChatService.class).addMessageListener(null, ChatStoreServiceImpl.this);
                                            // notify
                                            notifyUpdateChats();
                                        }
                                    }),
                         completion);
    }

    @Override
    public void closeService() {
        // Clearing memory lets the next openService start from an empty list; listeners are then
        // told the list changed.
        HMR.getService(ChatService.class).removeMessageListener(null, this);
        synchronized (chats) {
            chats.clear();
        }
        notifyUpdateChats();
    }

    @Override
    public void createChat(
            @NonNull Identifiable target,
            @NonNull final HMR.CompletionArg<Chat> completion)
    {
        final RichCompletionArg rCompletion = new RichCompletionArg(completion);
        {
            // Same guard opens every chat and message operation below: with no user or an
            // anonymous one, the completion fails with error 1011 and neither memory nor the
            // database is touched.
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }
            // 如果已经存在，则直接返回
            Chat con = getChat(target);
            // Fast in-memory check that fails with error 1002; addChat repeats the same check in
            // its guard, which also catches a chat added between this point and the database
            // write.
            if (con != null) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1002, "会话已存在"));
                return;
            }
            // 新建
            Chat _final = ChatUtils.newChat(
                    target, null,
                    0L, null,
                    System.currentTimeMillis(), 0,
                    new LinkedHashSet<String>());
            // Built with empty tags, zero numeric fields and the current time where
            // setupConversationIfNeeded passes the message timestamp; a null result from ChatUtils
            // fails with error -1.
            if (_final == null) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(-1, "new chat error"));
                return;
            }
            // 存储
            addChat(_final, new HMR.Completion() {
                @Override
                public void onSuccess() {
                    // Hands back the same Chat instance that addChat put into the list, so later
                    // changes by the caller act on the stored object.
                    CompletionUtils.dispatchSuccess(rCompletion, _final);
                }

                @Override
                public void onFailed(Error error) {
                    CompletionUtils.dispatchFailure(rCompletion, error);
                }
            });
        }
    }

    @Nullable
    @Override
    public Chat getChat(@NonNull Identifiable target) {
        // A missing or anonymous user also yields null, which callers cannot tell apart from an
        // unknown target.
        if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
            Log.e(TAG, Trace.once("getChat").msg("User not login, or using anonymous mode"));
            return null;
        }
        // 查询会话
        synchronized (chats) {
            for (Chat c : chats) {
                // Linear scan comparing targets by equality; the first matching chat is returned.
                if (Objects.equals(target, c.getTarget())) {
                    return c;
                }
            }
            return null;
        }
    }

    @NonNull
    @Override
    public List<Chat> getChats() {
        if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
            Log.e(TAG, Trace.once("getChats").msg("User not login, or using anonymous mode"));
            return new ArrayList<>();
        }
        // 先排序
        sort();
        // sort reorders the shared list in place; the returned list is a new copy, but its
        // elements are the stored Chat objects themselves.
        return new ArrayList<>(chats);
    }

    @Override
    public List<Chat> getChatsByTag(@NonNull String tag) {
        List<Chat> result = new ArrayList<>();
        if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
            Log.e(TAG, Trace.once("getChatsByTag").msg("User not login, or using anonymous mode"));
            return result;
        }
        // Walks the sorted snapshot, so the result keeps priority and time order; a chat matches
        // only when its tag set contains the exact string.
        for (Chat c : getChats()) {
            if (c.getTags().contains(tag)) {
                result.add(c);
            }
        }
        return result;
    }

    @Override
    public void addChat(@NonNull Chat chat, @Nullable HMR.Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        {
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }

            // store
            final Identifiable target = chat.getTarget();
            // The guard ends the chain with error 1002 when the target already has a chat in
            // memory. Otherwise the per-target message table and the conversation row are created,
            // and the run step placed after them adds the chat to memory and notifies listeners.
            DBActions da =
            new DBActions()
                    .guard(new Error(1002, "会话已存在"),
                            new DBActions.Guarder() {
                                @Override
                                public boolean shouldBreak() {
                                    return getChat(target) != null;
                                }
                            })
                    .createTableIfNeeded(BeanChatMessage.chatMessageTableConfig(target))
                    .create(BeanConversation.fromConversation(chat), null)
                    .run("Hummer.AddConversation", new Runnable() {
                        @Override
                        public void run() {
                            // memory
                            synchronized (chats) {
                                chats.add(chat);
                            }
                            notifyAfterAddingChats(chat);
                        }
                    });
            HMR.getService(DBService.class).execute(da, rCompletion);
        }
    }

    @Override
    public void removeChat(@NonNull Chat chat, @Nullable HMR.Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        {
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }

            final Identifiable target = chat.getTarget();
            // The guard ends the chain with error 1002 when no chat exists for the target. The
            // conversation row is deleted, all its messages removed and its message table dropped,
            // and only the run step removes the chat from memory and notifies.
            DBActions da =
            new DBActions()
                    // guard
                    .guard(new Error(1002, "会话不存在"),
                            new DBActions.Guarder() {
                                @Override
                                public boolean shouldBreak() {
                                    return getChat(target) == null;
                                }
                            })
                    // delete
                    .delete(BeanConversation.fromConversation(chat), null)
                    .custom(new ActRemoveMessages(chat, new RemovingClauses().setClearAll()))
                    .dropTableIfExist(BeanMessage.conversationConfig(target))
                    // done
                    .run("Hummer.DetachConversation", new Runnable() {
                        @Override
                        public void run() {
                            // memory
                            synchronized (chats) {
                                chats.remove(chat);
                            }
                            notifyAfterRemovingChats(chat);
                        }
                    });
            HMR.getService(DBService.class).execute(da, rCompletion);
        }
    }

    @Override
    public void updateChat(@NonNull Chat chat, final @NonNull HMR.Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        {
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }
            final Identifiable target = chat.getTarget();
            // Writes whatever the Chat object currently holds; there is no memory step because
            // callers change the shared object before calling. The guard fails with error 1002
            // when the target has no chat in memory.
            DBActions da =
            new DBActions()
                    .guard(new Error(1002, "会话不存在"),
                            new DBActions.Guarder() {
                                @Override
                                public boolean shouldBreak() {
                                    return getChat(target) == null;
                                }
                            })
                    .update(BeanConversation.fromConversation(chat), null)
                    .run("Hummer.NotifyUpdateConversation",
                            new Runnable() {
                                @Override
                                public void run() {
                                    notifyUpdateChat(chat);
                                }
                            });
            HMR.getService(DBService.class).execute(da, rCompletion);
        }
    }

    @Override
    public void resetUnread(@NonNull Chat chat, @Nullable HMR.Completion completion) {
        // Memory is zeroed before the database write is queued, so the chat reads 0 unread even if
        // ActResetChatUnreadNum fails; listeners are told only after the write.
        final RichCompletion rCompletion = new RichCompletion(completion);
        {
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }
            // mem
            chat.setUnreadNum(0);
            // db & notify
            DBActions da = new DBActions()
                    .custom(new ActResetChatUnreadNum(chat.getTarget()))
                    .run("Hummer.resetUnread", new Runnable() {
                        @Override
                        public void run() {
                            notifyUpdateChat(chat);
                        }
                    });
            HMR.getService(DBService.class).execute(da, rCompletion);
        }
    }

    @Override
    public void addOrUpdateMessage(@NonNull final Chat chat, @NonNull final Message message, @Nullable HMR.Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        {
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }

            // done
            HMR.getService(DBService.class)
                    .execute(new ActAddOrUpdateMessage(chat, message, new ActAddOrUpdateMessage.Callback() {
                        @Override
                        public void afterSaved(boolean added) {
                            // added is true when ActAddOrUpdateMessage stored a new message and
                            // false when it replaced an existing one.
                            if (added) {
                                // 未读数
                                if (!HMR.isMe(message.getSender())) {
                                    // Only messages from other senders count as unread: a chat at
                                    // 3 unread becomes 4 on a new incoming message, and stays at 3
                                    // when the current user sent it.
                                    chat.setUnreadNum(chat.getUnreadNum() + 1);
                                }
                                // 最新消息
                                chat.setLatestMsg(message);
                                // 更新时间
                                chat.setTimestamp(message.getTimestamp());
                                // 异步进行
                                HMR.getService(ChatStoreService.class).updateChat(chat, new HMR.Completion() {
                                    @Override
                                    public void onSuccess() {
                                        // afterAddingMessage fires only after the conversation row
                                        // has been rewritten; if updateChat fails nothing is
                                        // notified, though the message itself is already stored.
                                        notifyAfterMessageAdding(chat, message);
                                    }

                                    @Override
                                    public void onFailed(Error error) {}
                                });
                            }
                            else {
                                // 如果是会话的最后一条消息，则同时更新会话
                                if (chat.getLatestMsg().getUuid().equals(message.getUuid())) {
                                    // When the changed message is the chat's latest, the chat
                                    // takes the new copy and its row is rewritten, so the preview
                                    // follows changes such as a new send state.
                                    chat.setLatestMsg(message);
                                    HMR.getService(ChatStoreService.class).updateChat(chat, new HMR.Completion() {
                                        @Override
                                        public void onSuccess() {
                                            notifyUpdateMessage(chat, message);
                                        }

                                        @Override
                                        public void onFailed(Error error) {}
                                    });
                                } else {
                                    // Any other message only triggers afterUpdateMessage; the
                                    // conversation row stays as it is.
                                    notifyUpdateMessage(chat, message);
                                }
                            }
                        }
                    }), rCompletion);
        }
    }

    @Override
    public void fetchMessages(
            @NonNull Chat chat,
            @NonNull FetchingClauses clauses,
            @Nullable HMR.CompletionArg<List<Message>> completion)
    {
        final RichCompletionArg rCompletion = new RichCompletionArg(completion);
        {
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }

            // ActFetchMessages fills its results field while it runs, so the success callback
            // reads that field and passes it on to the caller's argument-carrying completion.
            final ActFetchMessages fetch = new ActFetchMessages(chat, clauses);
            HMR.getService(DBService.class).execute(fetch, new RichCompletion()
                    .onSuccess(new OnSuccess() {
                        @Override
                        public void onSuccess() {
                            CompletionUtils.dispatchSuccess(rCompletion, fetch.results);
                        }
                    })
                    .onFailure(new OnFailure() {
                        @Override
                        public void onFailure(Error error) {
                            CompletionUtils.dispatchFailure(rCompletion, error);
                        }
                    }));
        }
    }

    @Override
    public void fetchMessagesByUuids(
            @NonNull Chat chat,
            @NonNull Set<String> uuids,
            final @NonNull HMR.CompletionArg<List<Message>> completion)
    {
        final RichCompletionArg rCompletion = new RichCompletionArg(completion);
        {
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }

            // Same pattern as fetchMessages: the matching messages are read from fetch.messages
            // after the action succeeds.
            final ActFetchMessagesByUuids fetch = new ActFetchMessagesByUuids(chat, uuids);
            HMR.getService(DBService.class).execute(fetch, new RichCompletion()
                .onSuccess(new OnSuccess() {
                    @Override
                    public void onSuccess() {
                        CompletionUtils.dispatchSuccess(rCompletion, fetch.messages);
                    }
                })
                .onFailure(new OnFailure() {
                    @Override
                    public void onFailure(Error error) {
                        CompletionUtils.dispatchFailure(rCompletion, error);
                    }
                }));
        }
    }

    @Override
    public void removeMessages(@NonNull final Chat chat,
                               @NonNull final RemovingClauses clauses,
                               @Nullable HMR.Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        {
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }

            // Listeners hear about an explicit list of messages before anything is deleted;
            // main.sync makes this call wait until they have run.
            if (clauses.messages != null) {
                notifyBeforeMessagesRemoving(chat, clauses.messages);
            }

            // message
            DBActions actions = new DBActions()
                    .custom(new ActRemoveMessages(chat, clauses))
                    .custom(new ActUpdateChatLatestMsg(chat))
                    .run("Hummer.NotifyAfterRemovingMessages", new Runnable() {
                        @Override
                        public void run() {
                            // After deletion ActUpdateChatLatestMsg recomputes the chat's latest
                            // message. afterClearMessages fires only when the clauses carry no
                            // message list; an explicit list gets only the earlier before-removal
                            // call.
                            if (clauses.messages == null) {
                                notifyAfterMessagesClear(chat);
                            }
                        }
                    });
            HMR.getService(DBService.class).execute(actions, rCompletion);
        }
    }

    @Override
    public void setPriority(@NonNull final Chat chat, int priority, @Nullable HMR.Completion completion) {
        // Memory changes before the write is queued, so getChats orders by the new priority at
        // once even if ActUpdateChatPriority later fails.
        final RichCompletion rCompletion = new RichCompletion(completion);
        {
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }

            // mem
            chat.setPriority(priority);
            // db & notify
            DBActions actions = new DBActions()
                    .custom(new ActUpdateChatPriority(chat.getTarget(), chat.getPriority()))
                    .run("ChatStoreService::setPriority", new Runnable() {
                        @Override
                        public void run() {
                            notifyUpdateChat(chat);
                        }
                    });
            HMR.getService(DBService.class).execute(actions, rCompletion);
        }
    }

    @Override
    public void setTags(@NonNull Chat chat, @NonNull Set<String> tags, @Nullable HMR.Completion completion) {
        handleTags(SET_TAGS, chat, tags, completion);
    }

    @Override
    public void addTags(@NonNull Chat chat, @NonNull Set<String> tags, @Nullable HMR.Completion completion) {
        handleTags(ADD_TAGS, chat, tags, completion);
    }

    @Override
    public void removeTags(@NonNull Chat chat, @NonNull Set<String> tags, @Nullable HMR.Completion completion) {
        handleTags(REMOVE_TAGS, chat, tags, completion);
    }

    /**
     * Operation codes for handleTags; only setTags, addTags and removeTags pass them.
     */
    private static final int SET_TAGS = 1;
    private static final int ADD_TAGS = 2;
    private static final int REMOVE_TAGS = 3;
    private void handleTags(int op, @NonNull final Chat chat, @NonNull Set<String> tags, @Nullable HMR.Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        {
            if (HMR.getMe() == null || HMR.getMe().isAnonymous()) {
                CompletionUtils.dispatchFailure(rCompletion,
                        new Error(1011, "Hummer not open, or using anonymous mode")
                );
                return;
            }

            // mem
            if (op == SET_TAGS) {
                // SET_TAGS replaces the chat's tags with the given set through setTags.
                chat.setTags(tags);
            }
            else if (op == ADD_TAGS) {
                // ADD and REMOVE change the set returned by getTags in place: tags {a, b} plus {b,
                // c} give {a, b, c}, then removing {a} gives {b, c}. Whatever set results is
                // persisted as a whole by ActUpdateChatTag.
                chat.getTags().addAll(tags);
            }
            else if (op == REMOVE_TAGS) {
                chat.getTags().removeAll(tags);
            }
            // db & notify
            DBActions actions = new DBActions()
                    .custom(new ActUpdateChatTag(chat.getTarget(), chat.getTags()))
                    .run(new Runnable() {
                        @Override
                        public void run() {
                            notifyUpdateChat(chat);
                        }
                    });
            HMR.getService(DBService.class).execute(actions, rCompletion);
        }
    }

    @Override
    public void addChatListener(@NonNull final ChatStoreService.ChatListener listener) {
        // Registration runs later on the work queue, so events delivered before that runnable runs
        // do not reach the new listener.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                chatListeners.add(listener);
                Log.i(TAG, Trace.once()
                        .method("addChatListener")
                        .info("listener", listener.getClass().getSimpleName())
                        .info("size", chatListeners.size()));
            }
        });
    }

    @Override
    public void removeChatListener(@NonNull final ChatStoreService.ChatListener listener) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                chatListeners.remove(listener);
                Log.i(TAG, Trace.once()
                        .method("removeChatListener")
                        .info("listener", listener.getClass().getSimpleName())
                        .info("size", chatListeners.size()));
            }
        });
    }

    @Override
    public void addMessageListener(@Nullable final Chat chat, @NonNull final ChatStoreService.MessageListener listener) {
        // A null chat registers for every chat; otherwise the per-target set is created on first
        // use and kept in msgListeners.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                if (chat == null) {
                    commonMsgListeners.add(listener);
                } else {
                    Set<ChatStoreService.MessageListener> listeners = msgListeners.get(chat.getTarget());
                    if (listeners == null) {
                        listeners = new HashSet<>();
                        msgListeners.put(chat.getTarget(), listeners);
                    }
                    listeners.add(listener);
                    Log.i(TAG, Trace.once()
                            .method("addMessageListener")
                            .info("chat", chat)
                            .info("listener", listener.getClass().getSimpleName())
                            .info("size", chatListeners.size()));
                }
            }
        });
    }

    @Override
    public void removeMessageListener(@Nullable final Chat chat, @NonNull final ChatStoreService.MessageListener listener) {
        // Removing from a target that never had listeners does nothing; a set left empty after
        // removal stays in the map.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, Trace.once()
                        .method("removeMessageListener")
                        .info("chat", chat)
                        .info("listener", listener.getClass().getSimpleName())
                        .info("size", chatListeners.size()));

                if (chat == null) {
                    commonMsgListeners.remove(listener);
                } else {
                    Set<ChatStoreService.MessageListener> listeners = msgListeners.get(chat.getTarget());
                    if (listeners == null) {
                        return;
                    }
                    listeners.remove(listener);
                }
            }
        });
    }

    // notify after chat added
    private void notifyAfterAddingChats(@NonNull final Chat chat) {
        // Posted without waiting; each listener gets afterCreatingChat and then afterUpdateChats
        // with a fresh getChats, which sorts the shared list again for every listener.
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (ChatStoreService.ChatListener listener : chatListeners) {
                    listener.afterCreatingChat(chat);
                    listener.afterUpdateChats(getChats());
                }
            }
        });
    }

    private void notifyAfterRemovingChats(@NonNull final Chat chat) {
        // Same shape as notifyAfterAddingChats; runs from removeChat's run step, so
        // beforeRemovingChat reaches listeners once the chat is already gone from memory and the
        // database.
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (ChatStoreService.ChatListener listener : chatListeners) {
                    listener.beforeRemovingChat(chat);
                    listener.afterUpdateChats(getChats());
                }
            }
        });
    }

    // notify all chats changed
    private void notifyUpdateChats() {
        // Waits on the main queue until every listener has the sorted list; used after loading in
        // openService and after clearing in closeService.
        DispatchQueue.main.sync(new Runnable() {
            @Override
            public void run() {
                for (ChatStoreService.ChatListener listener : chatListeners) {
                    listener.afterUpdateChats(getChats());
                }
            }
        });
    }

    // notify chat changed
    private void notifyUpdateChat(@NonNull final Chat chat) {
        // With no chat listeners the hop to the main queue is skipped.
        if (chatListeners.size() == 0) {
            return;
        }
        DispatchQueue.main.sync(new Runnable() {
            @Override
            public void run() {
                for (ChatStoreService.ChatListener listener : chatListeners) {
                    listener.afterUpdateChat(chat);
                }
            }
        });
    }

    /**
     * Lets the four message notifications share one dispatch routine, each visitor supplying the
     * callback to invoke.
     */
    static
    interface MessageListenersVisitor {
        void visit(ChatStoreService.MessageListener listener);
        String visitorName();
    }

    /**
     * Runs on the main queue and blocks the caller until all listeners have been visited.
     */
    private void iterateMessageListeners(final Chat chat, final MessageListenersVisitor visitor) {
        DispatchQueue.main.sync(new Runnable() {
            @Override
            public void run() {
                // Copying into a new set merges common and target-specific listeners, so a
                // listener registered both ways is visited once; the copy also leaves the stored
                // sets untouched while visitors run.
                Set<ChatStoreService.MessageListener> listeners = new HashSet<>(commonMsgListeners);
                Set<ChatStoreService.MessageListener> specificListeners = msgListeners.get(chat.getTarget());
                if (specificListeners != null) {
                    listeners.addAll(specificListeners);
                }
                for (ChatStoreService.MessageListener l : listeners) {
                    visitor.visit(l);
                }
            }
        });
    }

    /**
     * Fired from addOrUpdateMessage once a newly stored message has been saved into the chat's
     * row.
     */
    private void notifyAfterMessageAdding(@NonNull final Chat chat, @NonNull final Message message) {
        iterateMessageListeners(chat, new MessageListenersVisitor() {
            @Override
            public void visit(ChatStoreService.MessageListener listener) {
                listener.afterAddingMessage(chat, message);
            }

            @Override
            public String visitorName() {
                return "notifyAfterMessageAdding";
            }
        });
    }

    /**
     * Fired from addOrUpdateMessage when an existing message was overwritten.
     */
    private void notifyUpdateMessage(@NonNull final Chat chat, final Message message) {
        iterateMessageListeners(chat, new MessageListenersVisitor() {
            @Override
            public void visit(ChatStoreService.MessageListener listener) {
                listener.afterUpdateMessage(chat, message);
            }

            @Override
            public String visitorName() {
                return "notifyUpdateMessage";
            }
        });
    }

    /**
     * Fired from removeMessages before the deletion chain is queued.
     */
    private void notifyBeforeMessagesRemoving(@NonNull final Chat chat, final List<Message> messages) {
        iterateMessageListeners(chat, new MessageListenersVisitor() {
            @Override
            public void visit(ChatStoreService.MessageListener listener) {
                listener.beforeRemovingMessages(chat, messages);
            }

            @Override
            public String visitorName() {
                return "notifyBeforeMessagesRemoving";
            }
        });
    }

    /**
     * Fired from removeMessages' run step when the clauses carry no message list.
     */
    private void notifyAfterMessagesClear(@NonNull final Chat chat) {
        iterateMessageListeners(chat, new MessageListenersVisitor() {
            @Override
            public void visit(ChatStoreService.MessageListener listener) {
                listener.afterClearMessages(chat);
            }

            @Override
            public String visitorName() {
                return "notifyAfterMessagesClear";
            }
        });
    }

    @Override
    public void setChatFilter(ChatStoreService.Filter filter) {
        // The new filter decides for every ChatService callback that arrives after this
        // assignment.
        this.filter = filter;
    }

    @Override
    public void beforeSendingMessage(@NonNull final Message message) {
        // On the work queue, finds or creates the message's chat and stores the message, then
        // records a copy in the pending table stamped with the current time. That copy is what
        // openService turns into a failed message if afterSendingMessage never removes it.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnoreMessage(message)) {
                    return;
                }
                final Chat chat = setupConversationIfNeeded(message);
                if (chat == null) {
                    Log.w(TAG, Trace.once().method("beforeSendingMessage").msg("chat is null"));
                    return;
                }
                addOrUpdateMessage(chat, message, null);
                // pending msg
                HMR.getService(DBService.class).execute(new DBActions()
                        .create(BeanMessage.fromMessage(message, System.currentTimeMillis()), BeanMessage.pendingConfig()));
            }
        });
    }

    @Override
    public void onUpdateMessageState(@NonNull final Message message, @NonNull final Message.State state) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnoreMessage(message)) {
                    return;
                }

                // Preparing is the state of a message beforeSendingMessage has already stored, so
                // no update is written.
                if (state instanceof Preparing) {
                    // 说明是新消息，已有处理过了，不需要更新
                    return;
                }

                // Only chats that already exist are updated; unlike sending or receiving, a state
                // change never creates a chat.
                Identifiable convKey = message.getTarget();
                if (convKey == null) {
                    return;
                } else {
                    Chat chat = getChat(convKey);
                    if (chat == null) {
                        return;
                    }
                    addOrUpdateMessage(chat, message, null);
                }
            }
        });
    }

    @Override
    public void afterSendingMessage(@NonNull final Message message) {
        // The send finished, so its pending copy is removed by uuid and openService will not mark
        // it failed.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnoreMessage(message)) {
                    return;
                }
                // pending msg
                HMR.getService(DBService.class).execute(new DBActions()
                        .deleteById(BeanMessage.pendingConfig(), message.getUuid()));
            }
        });
    }

    /**
     * Nothing is done before receipt; afterReceivingMessage does the storing.
     */
    @Override
    public void beforeReceivingMessage(@NonNull Message message) {
    }

    @Override
    public void afterReceivingMessage(@NonNull final Message message) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnoreMessage(message)) {
                    return;
                }
                // A received message creates its chat when none exists yet, then is stored like
                // any other message.
                final Chat chat = setupConversationIfNeeded(message);
                if (chat == null) {
                    return;
                }
                addOrUpdateMessage(chat, message, null);
            }
        });
    }

    @Override
    public void onRevokeMessage(@NonNull final Message message) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                if (shouldIgnoreMessage(message)) {
                    return;
                }

                Identifiable target = message.getTarget();
                if (target == null) {
                    return;
                }
                Chat chat = getChat(target);
                if (chat == null) {
                    return;
                }

                // A revoke that carries content is stored as given and replaces the message with
                // the same uuid.
                if (message.getContent() != null) {
                    addOrUpdateMessage(chat, message, null);
                } else {
                    // 撤回消息不带内容时，从本地取出原消息再更新状态
                    Set<String> uuids = new HashSet<>();
                    uuids.add(message.getUuid());
                    // Without content, the local copy is fetched by uuid, takes the revoke's
                    // state, and is stored again; anything other than exactly one match is only
                    // logged.
                    fetchMessagesByUuids(chat, uuids, new HMR.CompletionArg<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> msgs) {
                            if (msgs != null && msgs.size() == 1) {
                                Message fmsg = msgs.get(0);
                                fmsg.setState(message.getState());
                                addOrUpdateMessage(chat, fmsg, null);
                            }
                            else {
                                Log.e(TAG, Trace.once().method("onRevokeMessage").info("message", msgs));
                            }
                        }

                        @Override
                        public void onFailed(Error error) {
                            Log.e(TAG, Trace.once().method("onRevokeMessage").info("fetchMessagesByUuids", error));
                        }
                    });
                }
            }
        });
    }

    /**
     * True when the current filter rejects the message.
     */
    private boolean shouldIgnoreMessage(@NonNull Message message) {
        return !filter.shouldAcceptMessage(message);
    }

    // 找到消息所属的会话，不存在则新建并异步存储
    private Chat setupConversationIfNeeded(final Message msg) {
        // AppSession receivers are logged only; handling continues the same as for any other
        // receiver.
        if (msg.getReceiver() instanceof AppSession) {
            Log.i(TAG, Trace.once()
                    .method("parseBroadCastAppSessionChatMessage")
                    .msg("setupConversationIfNeeded")
                    .info("receiver type", ((AppSession) msg.getReceiver()).getType())
                    .info("id", msg.getReceiver().getId()));
        }
        Identifiable target = msg.getTarget();
        if (target == null) {
            return null;
        }
        // 第一步，找到已有会话
        final Chat chat = getChat(target);
        // A chat that already exists is returned without any database write.
        if (chat != null) {
            // 已存在，直接返回
            return chat;
        }
        // 第二步，创建会话
        final Chat _final = ChatUtils.newChat(target, null,
                0L, msg, msg.getTimestamp(), 0, new LinkedHashSet<String>());
        if (_final == null) {
            return null;
        }
        // 存储
        synchronized (chats) {
            // The chat enters memory before the write is queued, so the next message for the same
            // target on the work queue finds it and no second chat is built. createIfNotExists
            // tolerates an existing row, and listeners hear of the chat only after the write.
            chats.add(_final);
        }
        // 需要异步存储
        HMR.getService(DBService.class)
                .execute(new DBActions()
                            .createTableIfNeeded(BeanChatMessage.chatMessageTableConfig(target))
                            .createIfNotExists(BeanConversation.fromConversation(_final), null)
                            .run("Hummer.Run.SetupConversationIfNeeded", new Runnable() {
                                @Override
                                public void run() {
                                    Log.w(TAG, Trace.once().msg("Chat Created!"));
                                    // 通知变化
                                    notifyAfterAddingChats(_final);
                                }
                            })
                );

        return _final;
    }

    /**
     * Lists with fewer than two chats are already ordered.
     */
    private void sort() {
        if (chats.size() < 2) {
            return;
        }
        synchronized (chats) {
            // 优先级高的在前，同优先级按时间倒序
            Collections.sort(chats, new Comparator<Chat>() {
                @Override
                public int compare(Chat con1, Chat con2) {
                    // Higher priority comes first and equal priority falls back to newer timestamp
                    // first: A(priority 1, time 100), B(0, 200) and C(1, 300) sort to C, A, B.
                    if (con1.getPriority() == con2.getPriority()) {
                        if (con2.getTimestamp() < con1.getTimestamp()) {
                            return -1;
                        }
                        return con2.getTimestamp() == con1.getTimestamp() ? 0 : 1;
                    }
                    if (con2.getPriority() < con1.getPriority()) {
                        return -1;
                    }
                    return con2.getPriority() == con1.getPriority() ? 0 : 1;
                }
            });
        }
    }

}
