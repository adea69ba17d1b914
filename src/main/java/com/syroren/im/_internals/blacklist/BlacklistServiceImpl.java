/*
 * Keeps the logged-in user's blacklist in memory and reports its changes to listeners. On open, a
 * non-anonymous user's list is fetched once with RPCGetBlackList. After that, the list changes
 * through block and unblock RPCs, and through blacklist-added and blacklist-removed MQ messages,
 * which this class parses as a registered MQService.MsgParser. The query methods answer from the
 * in-memory set, and all four API calls fail with error 1011 unless HMR is Opened with a
 * non-anonymous user. Listener callbacks are posted to DispatchQueue.main, and listener
 * registration runs on HMRContext.work.
 */
package com.syroren.im._internals.blacklist;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.BuddyOuterClass;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnSuccessArg;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;
import com.syroren.im.service.BlacklistService;
import com.syroren.im.service.Channel;
import com.syroren.im.service.MQService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BlacklistServiceImpl implements
    ServiceProvider.Service,
    BlacklistService,
    MQService.MsgParser {

    private static final String TAG = "BlacklistService";

    /**
     * The user set is not synchronised; listener changes run on the work queue, but notifications
     * read observers on the main queue, so observers is a copy-on-write set.
     */
    private final Set<User> blockedUsers = new HashSet<>();
    /**
     * Because this is a set, adding the same listener twice keeps one entry and it is notified
     * once.
     */
    private final Set<BlacklistListener> observers = new CopyOnWriteArraySet<>();

    // -------------------- Service Provider -------------------- //

    @Override
    public Class[] staticDependencies() {
        return new Class[] { MQService.class };
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[] { Channel.class };
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return new Class[]{ MQService.class };
    }

    @Override
    public void initService() {
        // Registers this object as a message parser, so MQService delivers messages to parse.
        // MQService is named in staticDependencies.
        HMR.getService(MQService.class).registerMsgParser(this);
    }

    @Override
    public void openService(@NonNull RichCompletion completion) {
        // Anonymous users skip the fetch and keep an empty set.
        if (!HMR.getMe().isAnonymous()) {
            Channel channel = ServiceProvider.get(Channel.class);
            RichCompletionArg<List<User>> getInitialBlacklistCompletion = new RichCompletionArg<List<User>>()
                .onSuccess(new OnSuccessArg<List<User>>() {
                    @Override
                    public void onSuccess(List<User> users) {
                        // The fetched users are merged into the set rather than replacing it;
                        // every listener then receives the full new list.
                        blockedUsers.addAll(users);
                        notifyBlacklistChanged();
                    }
                });
            channel.run(new RPCGetBlackList(getInitialBlacklistCompletion));
        }
        // Success is dispatched before the fetch returns, so listBlacklist may return an empty
        // list just after opening. The open does not depend on how the fetch turns out.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
        // Only the users are cleared; listeners stay registered across a close and a reopen.
        blockedUsers.clear();
    }

    // -------------------- Service API -------------------- //

    @Override
    public void listBlacklist(HMR.CompletionArg<List<User>> completion) {
        RichCompletionArg<List<User>> richCompletion = new RichCompletionArg<>(completion);

        HMR.State initialState = HMR.getState();
        if (initialState != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(richCompletion,
                new com.syroren.im.Error(1011, "User not login, or using anonymous mode"));
            return;
        }

        // A copy is returned, so later changes to the set do not show up in the caller's list.
        CompletionUtils.dispatchSuccess(richCompletion, new ArrayList<>(blockedUsers));
    }

    @Override
    public void isBlocked(@NonNull User user, HMR.CompletionArg<Boolean> completion) {
        RichCompletionArg<Boolean> richCompletion = new RichCompletionArg<>(completion);

        HMR.State initialState = HMR.getState();
        if (initialState != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(richCompletion,
                new com.syroren.im.Error(1011, "User not login, or using anonymous mode"));
            return;
        }

        // Answers from memory only; no RPC is sent.
        CompletionUtils.dispatchSuccess(richCompletion, blockedUsers.contains(user));
    }

    @Override
    public void block(@NonNull final User user, @NonNull HMR.Completion completion) {
        RichCompletion richCompletion = new RichCompletion(completion);

        HMR.State initialState = HMR.getState();
        if (initialState != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(richCompletion,
                new com.syroren.im.Error(1011, "User not login, or using anonymous mode"));
            return;
        }

        // blockUser is attached to the completion through beforeSuccess instead of running here,
        // so the set is not changed when the request is sent.
        ServiceProvider.get(Channel.class).run(new RPCBlockUser(user,
            richCompletion.beforeSuccess(new Runnable() {
                @Override
                public void run() {
                    blockUser(user);
                }
            })
        ));
    }

    @Override
    public void unblock(@NonNull final User user, @NonNull HMR.Completion completion) {
        RichCompletion richCompletion = new RichCompletion(completion);

        HMR.State initialState = HMR.getState();
        if (initialState != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(richCompletion,
                new com.syroren.im.Error(1011, "User not login, or using anonymous mode"));
            return;
        }

        ServiceProvider.get(Channel.class).run(new RPCUnblockUser(user,
            richCompletion.beforeSuccess(new Runnable() {
                @Override
                public void run() {
                    unblockUser(user);
                }
            })
        ));
    }

    @Override
    public void addListener(@NonNull final BlacklistListener listener) {
        // Registration runs on the work queue. notifyBlacklistChanged then sends the current list
        // to every listener, not just the new one, so a new listener starts with the full list.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                observers.add(listener);
                Log.i(TAG, Trace.once()
                    .method("addListener")
                    .info("listener", listener.getClass().getSimpleName())
                    .info("size", observers.size()));
                notifyBlacklistChanged();
            }
        });
    }

    @Override
    public void removeListener(@NonNull final BlacklistListener listener) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                // Removing a listener sends no notification.
                observers.remove(listener);
                Log.i(TAG, Trace.once()
                    .method("removeListener")
                    .info("listener", listener.getClass().getSimpleName())
                    .info("size", observers.size()));
            }
        });
    }

    // -------------------- MQ parser -------------------- //

    @Override
    public void parse(Im.Msg msg) throws Exception {
        // Only the two blacklist actions are handled; messages with any other action are ignored
        // without a log.
        if (Im.Action.forNumber(msg.getAction()) == Im.Action.kNotifyBlacklistAddedRequest) {
            handleAddingMessage(msg);
        } else if (Im.Action.forNumber(msg.getAction()) == Im.Action.kNotifyBlacklistRemovedRequest) {
            handleRemovingMessage(msg);
        }
    }

    private void handleAddingMessage(Im.Msg msg) throws Exception {
        // mergeFrom throws if the content does not parse as this message type, and parse passes
        // the exception up.
        BuddyOuterClass.NotifyBlacklistAddedRequest notification = BuddyOuterClass.NotifyBlacklistAddedRequest
            .newBuilder()
            .mergeFrom(msg.getContent())
            .build();

        User initiator = new User(notification.getInitiateUid());
        User added = new User(notification.getAddedUid());
        // If the current user made the change, the added user goes into the set. Otherwise another
        // user has blocked the current one: listeners only get onBlockedByUser, and the set is
        // unchanged.
        if (Identifiable.equals(initiator, HMR.getMe())) {
            blockUser(added);
        } else {
            notifyBlockedBy(initiator);
        }
    }

    private void handleRemovingMessage(Im.Msg msg) throws Exception {
        BuddyOuterClass.NotifyBlacklistRemovedRequest notification = BuddyOuterClass.NotifyBlacklistRemovedRequest
            .newBuilder()
            .mergeFrom(msg.getContent())
            .build();

        User initiator = new User(notification.getInitiateUid());
        User removed = new User(notification.getRemovedUid());
        // Same split for removals: the current user's own unblock updates the set, while another
        // user's unblock only triggers onUnblockedByUser.
        if (Identifiable.equals(initiator, HMR.getMe())) {
            unblockUser(removed);
        } else {
            notifyUnblockedBy(initiator);
        }
    }

    // -------------------- private (observer notification) -------------------- //

    private void notifyBlacklistChanged() {
        // The copy is taken on the calling thread before the hop to main, so listeners get the
        // list as it was at this change, not the live set.
        final List<User> newBlacklist = new ArrayList<>(blockedUsers);
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (BlacklistListener listener : observers) {
                    listener.onUpdateBlacklist(newBlacklist);
                }
            }
        });
    }

    private void notifyBlockedBy(final User user) {
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (BlacklistListener listener : observers) {
                    listener.onBlockedByUser(user);
                }
            }
        });
    }

    private void notifyUnblockedBy(final User user) {
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (BlacklistListener listener : observers) {
                    listener.onUnblockedByUser(user);
                }
            }
        });
    }

    private void blockUser(final User user) {
        // add returns false for a user already in the set, and then neither notification is sent.
        // If a block's RPC success and its MQ message both arrive, the block is reported only
        // once.
        boolean changed = blockedUsers.add(user);
        if (!changed)
            return;

        // onBlockUser is posted before the onUpdateBlacklist posted by notifyBlacklistChanged.
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (BlacklistListener listener : observers) {
                    listener.onBlockUser(user);
                }
            }
        });
        notifyBlacklistChanged();

    }

    private void unblockUser(final User user) {
        // remove returns false for a user not in the set, so unblocking a user who is not listed
        // notifies nobody.
        boolean changed = blockedUsers.remove(user);
        if (!changed)
            return;

        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (BlacklistListener listener : observers) {
                    listener.onUnblockUser(user);
                }
            }
        });
        notifyBlacklistChanged();
    }
}
