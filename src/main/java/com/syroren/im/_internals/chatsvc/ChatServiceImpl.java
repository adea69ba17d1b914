/*
 * Implements the chat service: sending, forwarding and revoking messages, and turning incoming
 * messages into listener callbacks. An outgoing message runs as a flow on HMRContext.work. The
 * flow validates the message, fills in sender, time and UUID for a new one, and prepares the
 * content if needed. It then asks the registered SendingExtensions for an RPC to run on Channel,
 * moving the message through Preparing and Delivering to Archived or Failed. Incoming messages
 * arrive from MQService through parse or from Channel through onNotify, are decoded by registered
 * ParserExtensions, and are checked against UUID caches before listeners hear of them. Message
 * listeners are keyed by target id and state listeners by message UUID, each with a default key
 * for listeners of every message.
 */
package com.syroren.im._internals.chatsvc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.Objects;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.states.Archived;
import com.syroren.im.model.chat.states.Delivering;
import com.syroren.im.model.chat.states.Failed;
import com.syroren.im.model.chat.states.Init;
import com.syroren.im.model.chat.states.Preparing;
import com.syroren.im.model.chat.states.Revoked;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccess;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;
import com.syroren.im.service.Channel;
import com.syroren.im.service.ChatService;
import com.syroren.im.service.MQService;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves in two roles: as an MQService message parser, registered in initService, and as a Channel
 * notification handler, added in openService and removed in closeService.
 */
public final class ChatServiceImpl
        implements
        ServiceProvider.Service,
        Channel.NotificationHandler,
        ChatService,
        MQService.MsgParser {

    public static final String TAG = "ChatService";

    @Override
    public Class[] staticDependencies() {
        return new Class[]{MQService.class};
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[] { Channel.class };
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return new Class[] { MQService.class };
    }


    // **********************************************************
    // *************       extension                   **********
    // **********************************************************
    private static List<SendingExtension> sendingExtensions = new ArrayList<>();

    /**
     * Returns an RPC for messages it handles, or null to let the next extension try; the RPC
     * reports its outcome through the given completion, which decides between the Archived and
     * Failed states.
     */
    public interface SendingExtension {
        Channel.RPC makeSendingRPC(Message message, RichCompletion completion);
    }

    /**
     * Static like sendingExtensions, so registrations are shared by every ChatServiceImpl and kept
     * in registration order, which is the order the parsers are tried.
     */
    private static List<ParserExtension> parserExtensions = new ArrayList<>();
    public interface ParserExtension {
        /**
         * Returning null and throwing have the same effect: makeMessage moves on to the next
         * parser.
         */
        Message parseMessage(String to, String uuid, byte[] body) throws Exception;
        Message parseMessage(Im.Msg msg) throws Exception;
    }

    /**
     * Appends without a duplicate check, so an extension registered twice is tried twice.
     */
    public static void registerSendingExtension(SendingExtension extension) {
        sendingExtensions.add(extension);
    }

    public static void registerParserExtension(ParserExtension extension) {
        parserExtensions.add(extension);
    }

    /**
     * The first extension to return a non-null RPC wins; null means no extension claims the
     * message, which performSending turns into error 1002.
     */
    private static Channel.RPC makeSendingRPC(Message message, RichCompletion completion) {
        for (SendingExtension e : sendingExtensions) {
            Channel.RPC rpc = e.makeSendingRPC(message, completion);
            if (rpc != null) {
                return rpc;
            }
        }
        return null;
    }

    /**
     * Tries each parser in turn; an exception from one is swallowed and the next is tried, so
     * input that only some parser understands still gets decoded. Returns null when no parser
     * produces a message.
     */
    private static Message makeMessage(String to, String uuid, byte[] body) {
        for (ParserExtension e : parserExtensions) {
            try {
                Message msg = e.parseMessage(to, uuid, body);
                if (msg != null) {
                    Log.d("Core", Trace.once().method("makeMessage1").info("parser", e).info("message", msg));
                    return msg;
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }

    /**
     * Same first-match rule as the three-argument overload, for messages that MQService delivers
     * as Im.Msg.
     */
    private static Message makeMessage(Im.Msg msg) {
        for (ParserExtension e : parserExtensions) {
            try {
                Message ret = e.parseMessage(msg);
                if (ret != null) {
                    Log.d("Core", Trace.once().method("makeMessage2").info("parser", e).info("message", ret));
                    return ret;
                }
            } catch (Exception ex) {
            }
        }
        return null;
    }


    // **********************************************************
    // *************       lifecycle                   **********
    // **********************************************************

    @Override
    public void initService() {
        // Registers this object with MQService as a MsgParser; parse is the method it implements
        // for that role.
        HMR.<MQService>getService(MQService.class).registerMsgParser(this);
    }

    /**
     * Account seen at the last openService; compared there to decide whether the UUID caches
     * belong to another user.
     */
    private User currentUser;

    @Override
    public void openService(@NonNull RichCompletion completion) {
        HMR.<Channel>getService(Channel.class).addNotificationHandler(this);
        // On a first open or a user switch, clears every dedup cache so UUIDs seen or sent under
        // the previous account can't suppress messages for the new one; reopening as the same user
        // keeps them.
        if (!Objects.equals(currentUser, HMR.getMe())) {
            mUUIDsReceivedList.clear();
            mUUIDsReceivedSet.clear();
            mUUIDsSent.clear();
            mUUIDsRevokeReceivedList.clear();
        }
        currentUser = HMR.getMe();
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
        HMR.<Channel>getService(Channel.class).removeNotificationHandler(this);
    }

    @Override
    public void loadManually() {
        // Runs the pull on the work queue so the caller returns without waiting for it.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                HMR. <MQService>getService(MQService.class).pullManually();
            }
        });
    }


    // **********************************************************
    // *************       send                        **********
    // **********************************************************

    @Override
    public void send(@NonNull final Message message, @Nullable HMR.Completion completion) {
        // Each send gets its own SendingFlow holding the message, a trace flow for its log lines
        // and the wrapped caller completion; the same object is both the work-queue task and the
        // preparing callback.
        HMRContext.work.async(new SendingFlow() {
            final Trace.Flow flow = new Trace.Flow();
            final RichCompletion rCompletion = new RichCompletion(completion);

            @Override
            public void run() {
                com.syroren.im.Error error = null;
                // The checks don't return early: each failing check overwrites error, so the last
                // failing one is reported. For example, a message with no receiver and null
                // content is reported as "Null content".
                if (HMR.getState() != HMR.State.Opened
                        || HMR.getMe().isAnonymous()) {
                    error = new com.syroren.im.Error(1011, "User not login, or using anonymous mode");
                }

                if (message.getReceiver() == null) {
                    error = new com.syroren.im.Error(1002, "Bad message, no receiver found");
                }

                // Only a fresh message (null state) or one whose earlier send Failed may be sent;
                // resending a Failed message needs its sender and UUID already set.
                if (message.getState() != null
                        && !(message.getState() instanceof Failed)) {
                    error = new com.syroren.im.Error(1002, "Bad message, unexpected state: " + message.getState());
                }

                if (message.getState() != null
                        && (message.getSender() == null || message.getUuid() == null)) {
                    error = new com.syroren.im.Error(1002, "Bad message: " + message.toString());
                }

                if (message.getContent() == null) {
                    error = new com.syroren.im.Error(1002, "Bad message: Null content");
                }

                // Validation failures go straight to finish, so the message's state is left as it
                // was.
                if (error != null) {
                    finish(error);
                    return;
                }

                // Must run before start, because start logs and notifies with the message and
                // performSending caches its UUID.
                supplementPropertiesIfNeeded();
                start();
            }

            private void supplementPropertiesIfNeeded() {
                // A resent Failed message keeps its original sender, timestamp and UUID, so the
                // server's copy still matches the UUID cached for it.
                if (message.getState() != null) {
                    return;
                }
                message.setSender(HMR.getMe());
                message.setTimestamp(System.currentTimeMillis());
                message.setUuid(UUID.randomUUID().toString());
                message.setState(new Init());
            }

            private void start() {
                Log.i(TAG, Trace.once().method("send").msg("start").info("msg", message));
                // Listeners get beforeSendingMessage before any state change or content
                // preparation.
                notifyBeforeSendingMessage(message);
                setMessageState(new Preparing());
                // Preparable content reports back through onPrepare, onPrepareSuccess or
                // onPrepareFailed on this same object; other content goes straight to sending.
                if (message.getContent() instanceof Content.Preparable) {
                    ((Content.Preparable) message.getContent()).prepare(this);
                } else {
                    performSending();
                }
            }

            @Override
            public void onPrepare(Preparing.Progress progress) {
                // Each progress report becomes a new Preparing state, so state listeners see every
                // update.
                setMessageState(new Preparing(progress));
            }

            @Override
            public void onPrepareSuccess() {
                Log.i(TAG, flow.trace().method("send").msg("onPrepareSuccess"));
                // Sending resumes as a new task on HMRContext.work rather than inside the
                // callback, whatever thread the callback runs on.
                HMRContext.work.async(new Runnable() {
                    @Override
                    public void run() {
                        performSending();
                    }
                });
            }

            @Override
            public void onPrepareFailed(com.syroren.im.Error error) {
                Log.i(TAG, flow.trace().method("send").msg("onPrepareFailed").info("error", error));
                // The message is marked Failed before finish; no UUID was cached, since caching
                // happens only in performSending.
                setMessageState(new Failed(error));
                finish(error);
            }

            private void performSending() {
                Log.i(TAG, flow.trace().method("send").msg("performSending"));
                setMessageState(new Delivering());
                // Caches the UUID before the RPC runs, so if the server's copy of this message
                // comes back, conflateLocalSent in dispatchMessage drops it instead of delivering
                // it as received.
                cacheMessageUUID(message.getUuid());
                RichCompletion c = new RichCompletion()
                        .onSuccess(new OnSuccess() {
                            @Override
                            public void onSuccess() {
                                Log.i(TAG, flow.trace().method("send").msg("onSendingSucceed"));
                                // Archived is set before finish, so state listeners see it before
                                // afterSendingMessage and before the caller's completion.
                                Archived archived = new Archived();
                                setMessageState(archived);
                                finish(null);
                            }
                        })
                        .onFailure(new OnFailure() {
                            @Override
                            public void onFailure(com.syroren.im.Error error) {
                                Log.e(TAG, flow.trace().method("send").msg("onSendingFailed").info("error", error));
                                // For error code 1005 the UUID stays cached, so a returning copy
                                // is still swallowed; for any other code it is removed.
                                if (error.code != 1005) {
                                    uncacheMessageUUID(message.getUuid());
                                }
                                Failed failed = new Failed(error);
                                setMessageState(failed);
                                finish(error);
                            }
                        });
                Channel.RPC rpc = makeSendingRPC(message, c);
                // When no extension can build an RPC, nothing is sent, so the UUID is uncached and
                // the message fails with 1002.
                if (rpc != null) {
                    HMR.<Channel>getService(Channel.class).run(rpc);
                } else {
                    com.syroren.im.Error error = new com.syroren.im.Error(1002, "该消息未被支持，请检查插件是否注册");
                    uncacheMessageUUID(message.getUuid());
                    setMessageState(new Failed(error));
                    finish(error);
                }
            }

            // Stores the state and notifies state listeners in one task given to
            // DispatchQueue.main.sync, so listeners see the state already set on the message.
            private void setMessageState(final Message.State state) {
                DispatchQueue.main.sync(new Runnable() {
                    @Override
                    public void run() {
                        message.setState(state);
                        notifyMessageStateChange(message, state);
                    }
                });
            }

            // Every ending of the flow comes here: validation error, failed preparation, RPC
            // success or failure, or no RPC. afterSendingMessage is sent even when validation
            // stopped the flow before beforeSendingMessage.
            private void finish(@Nullable com.syroren.im.Error error) {
                notifyAfterSendingMessage(message);
                if (error == null) {
                    Log.i(TAG, flow.trace().method("send").msg("finish"));
                    CompletionUtils.dispatchSuccess(rCompletion);
                } else {
                    Log.e(TAG, error, flow.trace().method("send").msg("finish"));
                    CompletionUtils.dispatchFailure(rCompletion, error);
                }
            }
        });


    }

    @Override
    public void forward(@NonNull Message message, @NonNull List<Identifiable> toList) {
        // The login check runs once here. Each copy is a new Message with the same content and a
        // new target, sent with no completion, so per-copy results show only through listeners. An
        // empty toList sends nothing.
        if (HMR.getState() != HMR.State.Opened
                || HMR.getMe().isAnonymous()) {
            Log.e(TAG, Trace.once("forward").msg("User not login, or using anonymous mode"));
            return;
        }
        for (Identifiable to : toList) {
            send(new Message(to, message.getContent()), null);
        }
    }

    @Override
    public void revoke(@NonNull final Message message, @Nullable HMR.Completion completion) {
        RichCompletion c = new RichCompletion(completion);

        // The do-while(false) lets each break skip to the single failure dispatch after the loop.
        do {
            if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
                break;
            }

            // Only messages the current user sent to a User target are revoked; any other message
            // is logged and the method returns without calling the completion.
            if (!(message.getTarget() instanceof User)
                    || !Objects.equals(HMR.getMe(), message.getSender())) {
                Log.w(TAG, Trace.once().method("revoke")
                        .info("target", IdentifiableHelper.makeStringFrom(message.getTarget()))
                        .info("current user", HMR.getMe())
                        .info("sender", message.getSender()));
                return;
            }

            // The caller's completion c is dispatched only on failure on this path; success only
            // updates the state and notifies revoke listeners.
            HMR.<Channel>getService(Channel.class).run(
                    new RPCRevokeP2PChat(message, new RichCompletion()
                            .onSuccess(new OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    message.setState(new Revoked());
                                    notifyRevokeMessage(message);
                                }
                            })
                            .onFailure(new OnFailure() {
                                @Override
                                public void onFailure(com.syroren.im.Error error) {
                                    Log.e(TAG, Trace.once().method("revoke").msg("onRevokeFailed").info("error", error));
                                    CompletionUtils.dispatchFailure(c, error);
                                }
                            })
                    ));
            return;
        } while (false);

        // Reached only through a break, when the service isn't open or the user is anonymous.
        CompletionUtils.dispatchFailure(c, new com.syroren.im.Error(1011, "Hummer not open, or using anonymous mode"));
    }

    public void countRambleMessages(@NonNull Identifiable to, long start, long end, @Nullable RichCompletionArg<Long> richCompletionArg) {
        // Same login check as forward; when it fails, the method returns without calling
        // richCompletionArg.
        if (HMR.getState() != HMR.State.Opened
                || HMR.getMe().isAnonymous()) {
            Log.e(TAG, Trace.once("forward").msg("User not login, or using anonymous mode"));
            return;
        }
        HMR.<Channel>getService(Channel.class).run(new RPCFetchMessageSize(to, start, end, richCompletionArg));
    }


    // **********************************************************
    // *************       event subscriber            **********
    // **********************************************************

    private final Map<String, HashSet<MessageListener>>
            mMessageListeners = new HashMap<>();
    /**
     * Key for listeners added with a null target; iterateMessageListeners merges them into the
     * listeners of every message.
     */
    private static final String DEFAULT_MESSAGE_LISTENER_KEY = "default_message_listener_key";

    private final Map<String, HashSet<StateListener>>
            mStateListeners = new HashMap<>();
    /**
     * Key for state listeners added with a null message; notifyMessageStateChange calls them for
     * every message.
     */
    private static final String DEFAULT_STATE_LISTENER_KEY = "default_state_listener_key";

    @Override
    public void addMessageListener(@Nullable Identifiable target, @NonNull MessageListener listener) {
        // Guards the map and its sets; the notify path takes the same lock while it copies and
        // visits listeners.
        synchronized (mMessageListeners) {
            String hashKey = DEFAULT_MESSAGE_LISTENER_KEY;
            if (target != null) {
                // Targets are keyed by String.valueOf of their id, the same form
                // iterateMessageListeners builds from a message's target.
                hashKey = String.valueOf(target.getId());
            }
            HashSet<MessageListener> listeners = mMessageListeners.get(hashKey);
            if (listeners == null) {
                listeners = new HashSet<>();
                mMessageListeners.put(hashKey, listeners);
            }
            // A HashSet ignores a repeated add, so one remove undoes any number of adds of the
            // same listener under the same key.
            listeners.add(listener);

            Log.d(TAG, Trace.once()
                    .method("addMessageListener")
                    .info("name", listener.getClass().getSimpleName())
                    .info("size", listeners.size()));

        }
    }

    @Override
    public void removeMessageListener(@Nullable Identifiable target, @NonNull MessageListener listener) {
        synchronized (mMessageListeners) {
            // Removing leaves an empty set in the map; removing under a key never added does
            // nothing but log.
            String hashKey = target != null ? String.valueOf(target.getId()) : DEFAULT_MESSAGE_LISTENER_KEY;
            HashSet<MessageListener> listeners = mMessageListeners.get(hashKey);
            if (listeners != null) {
                listeners.remove(listener);
            }

            Log.d(TAG, Trace.once()
                    .method("removeMessageListener")
                    .info("name", listener.getClass().getSimpleName())
                    .info("size", listeners != null ? listeners.size() : "<null>"));
        }
    }

    @Override
    public void addStateListener(@Nullable Message message, @NonNull StateListener listener) {
        synchronized (mStateListeners) {
            String hashKey = DEFAULT_STATE_LISTENER_KEY;
            if (message != null) {
                // Keyed by the UUID the message has at this call; notifications look up the UUID
                // at the time of each state change, so the two must be equal.
                hashKey = message.getUuid();
            }
            HashSet<StateListener> listeners = mStateListeners.get(hashKey);
            if (listeners == null) {
                listeners = new HashSet<>();
                mStateListeners.put(hashKey, listeners);
            }
            listeners.add(listener);

            Log.d(TAG, Trace.once()
                    .method("addStateListener")
                    .info("name", listener.getClass().getSimpleName())
                    .info("size", listeners.size()));
        }
    }

    @Override
    public void removeStateListener(@Nullable Message message, @NonNull StateListener listener) {
        synchronized (mStateListeners) {
            String hashKey = message != null ? message.getUuid() : DEFAULT_STATE_LISTENER_KEY;
            HashSet<StateListener> listeners = mStateListeners.get(hashKey);
            if (listeners != null) {
                listeners.remove(listener);
            }

            Log.d(TAG, Trace.once()
                    .method("removeStateListener")
                    .info("name", listener.getClass().getSimpleName())
                    .info("size", listeners != null ? listeners.size() : "<null>"));
        }
    }


    // **********************************************************
    // *************       message uuid cache          **********
    // **********************************************************

    // 记录本地已发出的消息ID，收到同一ID的回传消息时将其忽略
    private final Set<String> mUUIDsSent = new HashSet<>();

    private void cacheMessageUUID(String uuid) {
        mUUIDsSent.add(uuid);
    }

    private void uncacheMessageUUID(String uuid) {
        mUUIDsSent.remove(uuid);
    }

    /**
     * Together they form a bounded first-in, first-out window of received UUIDs: the Deque keeps
     * arrival order for eviction and the Set gives fast alreadyReceived lookups, so both must
     * change together.
     */
    private final Deque<String> mUUIDsReceivedList = new LinkedList<>();
    private final Set<String> mUUIDsReceivedSet = new HashSet<>();
    private static final int MaxReceivedUUIDs = 100;

    private void cacheReceivedMessage(Message message) {
        // Evicting before inserting keeps at most MaxReceivedUUIDs entries: with 100 stored, the
        // 101st UUID evicts the oldest and the count stays 100. dispatchMessage checks
        // alreadyReceived first, so no UUID is stored twice.
        if (mUUIDsReceivedList.size() >= MaxReceivedUUIDs) {
            // newest entries are pushed to the front, so the oldest one is at the back
            String uuid = mUUIDsReceivedList.removeLast();
            mUUIDsReceivedSet.remove(uuid);
        }
        String uuid = message.getUuid();
        mUUIDsReceivedList.push(uuid);
        mUUIDsReceivedSet.add(uuid);
    }

    private boolean alreadyReceived(Message message) {
        return mUUIDsReceivedSet.contains(message.getUuid());
    }

    /**
     * The last ten revoked UUIDs in arrival order; index 0 is the oldest and is dropped when an
     * eleventh arrives.
     */
    private final List<String> mUUIDsRevokeReceivedList = new ArrayList<>();
    private void cacheRevokedMessage(Message message) {
        if (mUUIDsRevokeReceivedList.size() >= 10) {
            mUUIDsRevokeReceivedList.remove(0);
        }
        mUUIDsRevokeReceivedList.add(message.getUuid());
    }

    private boolean alreadyRevoked(Message message) {
        return mUUIDsRevokeReceivedList.contains(message.getUuid());
    }

    /**
     * Each locally sent UUID absorbs one incoming copy: the first match removes it and returns
     * true, so a later copy with that UUID faces the received check.
     */
    private boolean conflateLocalSent(Message message) {
        if (mUUIDsSent.contains(message.getUuid())) {
            mUUIDsSent.remove(message.getUuid());
            return true;
        }
        return false;
    }

    // **********************************************************
    // *************       message listener            **********
    // **********************************************************

    interface MessageListenersVisitor {
        void visit(MessageListener listener);
        String visitorName();
    }

    /**
     * Merges the listeners for the message's target with the default-key listeners into one set,
     * so a listener under both keys is visited once; visiting happens under the listener lock
     * inside DispatchQueue.main.sync.
     */
    private void iterateMessageListeners(final Message message, final MessageListenersVisitor visitor) {
        DispatchQueue.main.sync(new Runnable() {
            @Override
            public void run() {
                synchronized (mMessageListeners) {
                    // With no target, the key comes from an empty string rather than
                    // DEFAULT_MESSAGE_LISTENER_KEY; the default listeners are merged in below
                    // either way.
                    String hashKey = String.valueOf(
                            message.getTarget() == null ? "" : message.getTarget().getId());
                    HashSet<MessageListener> listeners = mMessageListeners.get(hashKey);

                    // Java locks are reentrant, so a callback on this thread may add or remove
                    // listeners; the clones keep those changes out of the set being iterated.
                    HashSet<MessageListener> listeners1 =
                            listeners == null ? new HashSet<MessageListener>() : (HashSet<MessageListener>) listeners.clone();

                    HashSet<MessageListener> listeners2 = mMessageListeners.get(DEFAULT_MESSAGE_LISTENER_KEY);
                    if (listeners2 != null) {
                        listeners1.addAll((HashSet<MessageListener>) listeners2.clone());
                    }

                    for (MessageListener listener: listeners1) {
                        visitor.visit(listener);
                    }
                }
            }
        });
    }

    private void notifyBeforeSendingMessage(final Message message) {
        iterateMessageListeners(message, new MessageListenersVisitor() {
            @Override
            public void visit(MessageListener listener) {
                listener.beforeSendingMessage(message);
            }

            @Override
            public String visitorName() {
                return "notifyBeforeSendingMessage";
            }
        });
    }

    private void notifyAfterSendingMessage(final Message message) {
        iterateMessageListeners(message, new MessageListenersVisitor() {
            @Override
            public void visit(MessageListener listener) {
                listener.afterSendingMessage(message);
            }

            @Override
            public String visitorName() {
                return "notifyAfterSendingMessage";
            }
        });
    }

    private void notifyBeforeReceiveMessage(final Message message) {
        iterateMessageListeners(message, new MessageListenersVisitor() {
            @Override
            public void visit(MessageListener listener) {
                listener.beforeReceivingMessage(message);
            }

            @Override
            public String visitorName() {
                return "notifyBeforeReceiveMessage";
            }
        });
    }

    private void notifyAfterReceiveMessage(final Message message) {
        iterateMessageListeners(message, new MessageListenersVisitor() {
            @Override
            public void visit(MessageListener listener) {
                listener.afterReceivingMessage(message);
            }

            @Override
            public String visitorName() {
                return "notifyAfterReceiveMessage";
            }
        });
    }

    private void notifyRevokeMessage(final Message message) {
        iterateMessageListeners(message, new MessageListenersVisitor() {
            @Override
            public void visit(MessageListener listener) {
                listener.onRevokeMessage(message);
            }

            @Override
            public String visitorName() {
                return "notifyRevokeMessage";
            }
        });
    }


    // **********************************************************
    // *************       message state listener            **********
    // **********************************************************

    private void notifyMessageStateChange(final Message message, final Message.State state) {
        // Per-message listeners are called before default ones, each from a clone of its set. The
        // two sets are not merged, so a listener registered under both keys is called twice.
        DispatchQueue.main.sync(new Runnable() {
            @Override
            public void run() {
                synchronized (mStateListeners) {
                    HashSet<StateListener> listeners1 = mStateListeners.get(message.getUuid());
                    if (listeners1 != null) {
                        for (StateListener listener : ((HashSet<StateListener>) listeners1.clone())) {
                            listener.onUpdateMessageState(message, state);
                        }
                    }

                    HashSet<StateListener> listeners2 = mStateListeners.get(DEFAULT_STATE_LISTENER_KEY);
                    if (listeners2 != null) {
                        for (StateListener listener : ((HashSet<StateListener>) listeners2.clone())) {
                            listener.onUpdateMessageState(message, state);
                        }
                    }
                }
            }
        });
    }


    // **********************************************************
    // *************       incoming message            **********
    // **********************************************************

    @Override
    public void parse(Im.Msg msg) {
        // When no parser accepts msg, makeMessage returns null and dispatchMessage drops it.
        Message message = makeMessage(msg);
        dispatchMessage(message);
    }

    @Override
    public void onNotify(String to, String body, byte[] attachment) {
        // The body argument reaches the parsers' uuid parameter and attachment reaches their body
        // parameter.
        Message message = makeMessage(to, body, attachment);
        dispatchMessage(message);
    }

    private void dispatchMessage(final Message message) {
        // Null means no parser produced a message, so there is nothing to deliver.
        if (message == null) {
            return;
        }
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                do {
                    // Revoke notices bypass the sent and received caches: the first notice for a
                    // UUID notifies listeners and is cached, while repeats within the last ten are
                    // logged and dropped.
                    if (message.getState() instanceof Revoked) {
                        if (alreadyRevoked(message)) {
                            Log.w(TAG, Trace.once().method("dispatchMessage")
                                    .msg("重复撤回")
                                    .info("uuid", message.getUuid()));
                            break;
                        }
                        notifyRevokeMessage(message);
                        cacheRevokedMessage(message);
                        break;
                    }

                    // Checked before the received cache, so a returning copy of a local send is
                    // never added to it.
                    if (conflateLocalSent(message)) {
                        // 自己发出的消息被回传，不再重复处理
                        break;
                    }

                    if (alreadyReceived(message)) {
                        Log.w(TAG, Trace.once().method("dispatchMessage")
                                .msg("重复消息")
                                .info("uuid", message.getUuid()));
                        break;
                    }
                    // Listeners get the before and after callbacks first, and only then is the
                    // UUID cached; a copy arriving again while its UUID is among the last 100 is
                    // logged and dropped.
                    notifyBeforeReceiveMessage(message);
                    notifyAfterReceiveMessage(message);
                    cacheReceivedMessage(message);
                } while (false);
            }
        });
    }

    /**
     * Combines Runnable and Content.PreparingCallback so one object can be queued on
     * HMRContext.work and passed to prepare as its own callback.
     */
    private interface SendingFlow
            extends Content.PreparingCallback, Runnable {
    }
}
