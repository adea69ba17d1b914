/*
 * Provides the group half of the chat service. During init it hooks into ChatServiceImpl: outgoing
 * messages from a User to a Group are turned into group-message RPCs. Incoming protobuf messages
 * are either delivered as group notifications to the registered listeners on the main queue, or
 * parsed into messages. Each public group operation wraps the caller's completion, fails at once
 * unless HMR is opened with a non-anonymous user, logs a trace, and hands a single RPC object to
 * the Channel service, which reports back through that wrapped completion. Join and invite
 * decisions first need a token from preferences, keyed by group and user, and fail without it.
 */
package com.syroren.im._internals.groupsvc;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.PrefStorage;
import com.syroren.im._internals.chatsvc.ChatServiceImpl;
import com.syroren.im._internals.groupsvc.notify.GroupNotify;
import com.syroren.im._internals.groupsvc.rpc.RPCAddGroupMembers;
import com.syroren.im._internals.groupsvc.rpc.RPCCreateGroup;
import com.syroren.im._internals.groupsvc.rpc.RPCDelGroupMemberProperty;
import com.syroren.im._internals.groupsvc.rpc.RPCDelGroupProperty;
import com.syroren.im._internals.groupsvc.rpc.RPCDismissGroup;
import com.syroren.im._internals.groupsvc.rpc.RPCGetGroupList;
import com.syroren.im._internals.groupsvc.rpc.RPCGetGroupMembers;
import com.syroren.im._internals.groupsvc.rpc.RPCInviteToGroup;
import com.syroren.im._internals.groupsvc.rpc.RPCJoinGroup;
import com.syroren.im._internals.groupsvc.rpc.RPCProcessInviteToGroup;
import com.syroren.im._internals.groupsvc.rpc.RPCProcessJoinGroup;
import com.syroren.im._internals.groupsvc.rpc.RPCQueryGroupList;
import com.syroren.im._internals.groupsvc.rpc.RPCQueryGroupMembers;
import com.syroren.im._internals.groupsvc.rpc.RPCQuitGroup;
import com.syroren.im._internals.groupsvc.rpc.RPCRemoveGroupMembers;
import com.syroren.im._internals.groupsvc.rpc.RPCSendGroupMessage;
import com.syroren.im._internals.groupsvc.rpc.RPCSetGroupMemberProperties;
import com.syroren.im._internals.groupsvc.rpc.RPCSetGroupProperties;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.group.GroupBannedStatusFilter;
import com.syroren.im.model.chat.group.GroupFilter;
import com.syroren.im.model.chat.group.GroupInfo;
import com.syroren.im.model.chat.group.GroupMemberInfo;
import com.syroren.im.model.chat.group.GroupMemberPropertyKeys;
import com.syroren.im.model.chat.group.GroupMemberPropertySetter;
import com.syroren.im.model.chat.group.GroupPropertyKeys;
import com.syroren.im.model.chat.group.GroupPropertySetter;
import com.syroren.im.model.chat.group.GroupRoleFilter;
import com.syroren.im.model.chat.group.GroupTypeFilter;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.completion.RichCompletionArgs;
import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;
import com.syroren.im.service.Channel;
import com.syroren.im.service.GroupService;
import com.syroren.im.service.MQService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lifecycle for the service provider: initService registers the chat extensions, openService
 * reports success at once, and closeService leaves listeners and extensions in place.
 */
public final class GroupServiceImp implements
        ServiceProvider.Service, GroupService {

    /**
     * Every log trace written by this class uses this tag.
     */
    public static final String TAG = "GroupService";

    /**
     * Static, so every instance shares one listener set, and notifications parsed by the
     * extensions reach listeners added through any instance. Because it is a HashSet, adding the
     * same listener twice keeps a single entry, so one remove call detaches it completely.
     */
    private static final Set<GroupListener> groupListeners =
            Collections.synchronizedSet(new HashSet<GroupListener>());

    /**
     * MQService is returned here and again in staticDependencies, while Channel, which each group
     * operation fetches through HMR.getService, is only declared in inherentDynamicDependencies.
     */
    @Override
    public Class[] plantingDynamicDependencies() {
        return new Class[]{
                MQService.class,
        };
    }

    @Override
    public Class[] staticDependencies() {
        return new Class[]{
                MQService.class,
        };
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[]{
                Channel.class,
        };
    }

    @Override
    public void initService() {
        registerChatServiceExtensions();
    }

    @Override
    public void openService(@NonNull RichCompletion completion) {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
    }

    /**
     * Registers one sending extension and one parser extension with ChatServiceImpl; both are
     * anonymous classes that hold no state of their own.
     */
    private static void registerChatServiceExtensions() {

        ChatServiceImpl.registerSendingExtension(new ChatServiceImpl.SendingExtension() {
            @Override
            public Channel.RPC makeSendingRPC(Message message, RichCompletion completion) {
                // Only the exact pairing of a User sender and a Group receiver produces a group
                // RPC; any other sender and receiver types get null, so no RPC is built here.
                if (message.getSender() instanceof User &&
                        message.getReceiver() instanceof Group) {
                    return new RPCSendGroupMessage(message, completion);
                }
                return null;
            }
        });

        ChatServiceImpl.registerParserExtension(new ChatServiceImpl.ParserExtension() {
            @Override
            public Message parseMessage(String from, String sessionId, byte[] data) {
                return null;
            }

            @Override
            public Message parseMessage(Im.Msg msg) {
                // Group notifications are dispatched to listeners and produce no message
                GroupNotify notify = GroupMessageParser.parseNotifyContent(msg);
                if (notify != null) {
                    notifyGroup(notify);
                    return null;
                } else {
                    return GroupMessageParser.parseMessageContent(msg);
                }
            }

            @Override
            public String toString() {
                return "GroupService";
            }
        });
    }

    /**
     * Delivery is posted asynchronously to the main dispatch queue, so listeners run there and
     * never inside the parser call. The size logged is the listener count when the task runs,
     * which may differ from the count when the notification arrived.
     */
    private static void notifyGroup(@NonNull final GroupNotify notify) {
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, Trace.once().method("notifyGroup")
                        .info("name", notify.getClass().getSimpleName())
                        .info("size", groupListeners.size())
                );
                // Iterating a synchronizedSet is not itself synchronized, so the loop runs over a
                // copy taken while holding the set's lock.
                List<GroupListener> snapshot;
                synchronized (groupListeners) {
                    snapshot = new ArrayList<>(groupListeners);
                }
                // Listeners added or removed while this loop runs do not affect this delivery, so
                // a listener removed just after the snapshot can still receive this one
                // notification.
                for (GroupListener listener : snapshot) {
                    listener.receivedNotify(notify);
                }
            }
        });
    }

    /**
     * Adding a listener that is already registered leaves the set unchanged, and the logged size
     * then stays the same.
     */
    @Override
    public void addGroupListener(GroupListener listener) {
        groupListeners.add(listener);
        Log.i(TAG, Trace.once().method("addListener")
                .info("name", listener.getClass().getSimpleName())
                .info("size", groupListeners.size())
        );
    }

    /**
     * Removing a listener that was never added is a no-op on the set; the removal is still logged
     * with the unchanged size.
     */
    @Override
    public void removeGroupListener(GroupListener listener) {
        groupListeners.remove(listener);
        Log.i(TAG, Trace.once().method("removeListener")
                .info("name", listener.getClass().getSimpleName())
                .info("size", groupListeners.size())
        );
    }

    /**
     * Follows the pattern shared by every operation below: wrap the completion first, so the login
     * failure and the RPC result go through the same wrapper. The new group's id is delivered
     * through the completion argument. The group type is logged, but the properties taken from the
     * setter are not.
     */
    @Override
    public void createGroup(int type,
                            @NonNull GroupPropertySetter setter,
                            HMR.CompletionArg<Group> completion) {
        RichCompletionArg<Group> completionArg = new RichCompletionArg<>(completion);
        // Both conditions are needed: an opened state with an anonymous user also fails with error
        // 1011, and no RPC is sent in that case.
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionArg, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("createGroup")
                .info("type", type)
        );

        HMR.getService(Channel.class)
                .run(new RPCCreateGroup(type, setter.getProperties(), completionArg));
    }

    /**
     * Sends only the group id, so the Group object itself is not kept after this call returns.
     */
    @Override
    public void dismissGroup(@NonNull Group group, HMR.Completion completion) {
        RichCompletion richCompletion = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(richCompletion, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("dismissGroup")
                .info("groupId", group.getId())
        );

        HMR.getService(Channel.class)
                .run(new RPCDismissGroup(group.getId(), richCompletion));
    }

    /**
     * The completion yields an ApplyingStatus rather than plain success, because joining produces
     * an application status. The extras map is forwarded to the RPC unchanged.
     */
    @Override
    public void joinGroup(@NonNull Group group, Map<String, String> extras,
                          HMR.CompletionArg<ApplyingStatus> completion) {
        RichCompletionArg<ApplyingStatus> arg = new RichCompletionArg<>(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(arg, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("joinGroup")
                .info("groupId", group.getId())
        );

        HMR.getService(Channel.class)
                .run(new RPCJoinGroup(group.getId(), extras, arg));
    }

    /**
     * Steps run in a fixed order: login check, log, token lookup, then the RPC. A missing token
     * therefore fails after logging but before any network call.
     */
    @Override
    public void processJoinGroup(@NonNull final Group group, final boolean accept,
                                 @NonNull final User ofUser, @Nullable Map<String, String> extras,
                                 HMR.Completion completion) {
        RichCompletion richCompletion = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(richCompletion, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("processJoinGroup")
                .info("groupId", group.getId())
                .info("ofUser", ofUser.getId())
                .info("isAccept", accept ? "Accept" : "Reject")
        );

        // Token saved when the join request notification was received
        String token = PrefStorage.storage().execute(new PrefStorage.Query<String>() {
            @Override
            public String run(SharedPreferences sp) {
                // A missing preferences object is treated the same as a missing token.
                if (sp == null) {
                    return null;
                }

                // The key combines the group and the applicant, so a token saved for one user's
                // request cannot be used to answer another user's request.
                String generatePreKey = GroupUtils.generateJoinGroupNotifyPreKey(group, ofUser);
                String str = sp.getString(generatePreKey, "");
                // Blank and absent values both collapse to null here, so the query returns either
                // null or a non-empty string.
                if (TextUtils.isEmpty(str)) {
                    return null;
                }
                return str;
            }
        });
        if (TextUtils.isEmpty(token)) {
            // Because the query never returns an empty string, the token logged here is always
            // null.
            Log.e(TAG, Trace.once().method("processJoinGroup") .info("token exception: ", token));
            CompletionUtils.dispatchFailure(richCompletion, new Error(1002, "Invalid token!"));
            return;
        }

        // On the success path the token value is masked in the log and only passed on to the RPC.
        Log.i(TAG, Trace.once().method("processJoinGroup") .info("token", "<hidden>"));

        HMR.getService(Channel.class)
                .run(new RPCProcessJoinGroup(group.getId(), accept, ofUser, token,
                        extras, richCompletion));
    }

    /**
     * Results are per invitee: the success map gives each user's ApplyingStatus, and the failure
     * map gives each user's Error. Only the number of invitees is logged, not their ids.
     */
    @Override
    public void inviteToGroup(@NonNull Group group,
                              @NonNull Set<User> invitees, Map<String, String> extras,
                              HMR.CompletionArgs<Map<User, ApplyingStatus>, Map<User, Error>> completions) {
        RichCompletionArgs<Map<User, ApplyingStatus>, Map<User, Error>> args =
                new RichCompletionArgs<>(completions);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(args, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("inviteToGroup")
                .info("groupId", group.getId())
                .info("invitees size", invitees.size())
        );

        HMR.getService(Channel.class)
                .run(new RPCInviteToGroup(group.getId(), invitees, extras, args));
    }

    /**
     * Mirrors processJoinGroup, but reads the token saved for the invitation under the invite key
     * instead of the join key. Note that RPCProcessInviteToGroup takes ofUser before accept, the
     * reverse of the join RPC's argument order.
     */
    @Override
    public void processInviteToGroup(@NonNull final Group group, boolean accept,
                                     @NonNull final User ofUser, Map<String, String> extras,
                                     HMR.Completion completion) {
        RichCompletion richCompletion = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(richCompletion, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("processInviteToGroup")
                .info("groupId", group.getId())
                .info("ofUser", ofUser.getId())
                .info("isAccept", accept ? "Accept" : "Reject")
        );

        // Token saved when the invitation notification was received
        String token = PrefStorage.storage().execute(new PrefStorage.Query<String>() {
            @Override
            public String run(SharedPreferences sp) {
                if (sp == null) {
                    return null;
                }

                String generatePreKey = GroupUtils.generateInviteGroupNotifyPreKey(group, ofUser);
                String str = sp.getString(generatePreKey, "");
                if (TextUtils.isEmpty(str)) {
                    return null;
                }
                return str;
            }
        });
        // The same null-only token rule as in processJoinGroup applies; here the success path
        // writes no masked token log before the RPC.
        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, Trace.once().method("processInviteToGroup") .info("token exception: ", token));
            CompletionUtils.dispatchFailure(richCompletion, new Error(1002, "Invalid token!"));
            return;
        }

        HMR.getService(Channel.class)
                .run(new RPCProcessInviteToGroup(group.getId(), ofUser, accept, token,
                        extras, richCompletion));
    }

    /**
     * The completion argument maps each user who could not be added to the error for that user.
     */
    @Override
    public void addGroupMembers(@NonNull Group group,
                                @NonNull Set<User> pullee,
                                HMR.CompletionArg<Map<User, Error>> completion) {
        RichCompletionArg<Map<User, Error>> completionRich = new RichCompletionArg<>(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("addGroupMembers")
                .info("groupId", group.getId())
                .info("pullee size", pullee.size())
        );

        HMR.getService(Channel.class)
                .run(new RPCAddGroupMembers(group.getId(), pullee, completionRich));
    }

    /**
     * Like dismissGroup, only the group id crosses into the RPC.
     */
    @Override
    public void quitGroup(@NonNull Group group, HMR.Completion completion) {
        RichCompletion completionRich = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("quitGroup")
                .info("groupId", group.getId())
        );

        HMR.getService(Channel.class)
                .run(new RPCQuitGroup(group.getId(), completionRich));
    }

    /**
     * As with addGroupMembers, per-user failures come back through the completion argument's map.
     */
    @Override
    public void removeGroupMembers(@NonNull Group group,
                                   @NonNull Set<User> users,
                                   HMR.CompletionArg<Map<User, Error>> completion) {
        RichCompletionArg<Map<User, Error>> completionRich = new RichCompletionArg<>(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("removeGroupMembers")
                .info("groupId", group.getId())
                .info("users size", users.size())
        );

        HMR.getService(Channel.class)
                .run(new RPCRemoveGroupMembers(group.getId(), users, completionRich));
    }

    /**
     * The whole property map built by the setter is sent in one RPC; only the group id is logged.
     */
    @Override
    public void setGroupProperties(@NonNull Group group,
                                   @NonNull GroupPropertySetter properties,
                                   HMR.Completion completion) {
        RichCompletion completionRich = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("setGroupProperties")
                .info("groupId", group.getId())
        );

        HMR.getService(Channel.class).run(new RPCSetGroupProperties(group.getId(),
                properties.getProperties(), completionRich));
    }

    /**
     * The number of keys is logged, and that same key collection is what the RPC deletes.
     */
    @Override
    public void delGroupProperties(@NonNull Group group, @NonNull GroupPropertyKeys keys, HMR.Completion completion) {
        RichCompletion completionRich = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("delGroupProperties")
                .info("groupId", group.getId())
                .info("key size", keys.getKeys().size())
        );

        HMR.getService(Channel.class).run(new RPCDelGroupProperty(group.getId(),
                keys.getKeys(), completionRich));
    }

    /**
     * Properties apply to the single member given, within the given group; the member is not
     * logged.
     */
    @Override
    public void setGroupMemberProperties(@NonNull Group group, @NonNull User member,
                                         @NonNull GroupMemberPropertySetter properties,
                                         HMR.Completion completion) {
        RichCompletion completionRich = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("setGroupMemberProperties")
                .info("groupId", group.getId())
        );

        HMR.getService(Channel.class).run(new RPCSetGroupMemberProperties(group.getId(),
                member, properties.getProperties(), completionRich));
    }

    /**
     * Deletes the given keys for one member; the log records the key count but not the member.
     */
    @Override
    public void delGroupMemberProperties(@NonNull Group group, @NonNull User member,
                                         @NonNull GroupMemberPropertyKeys keys, HMR.Completion completion) {
        RichCompletion completionRich = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("delGroupMemberProperties")
                .info("groupId", group.getId())
                .info("key size", keys.getKeys().size())
        );

        HMR.getService(Channel.class).run(new RPCDelGroupMemberProperty(group.getId(),
                member, keys.getKeys(), completionRich));
    }

    /**
     * Lists groups tied to an owner. The login check runs before filter validation, so a
     * logged-out caller always sees error 1011 even when the filter is also invalid.
     */
    @Override
    public void queryGroupList(@NonNull User owner,
                               @Nullable GroupFilter filter,
                               @Nullable GroupPropertyKeys keys,
                               HMR.CompletionArgs<List<GroupInfo>, Map<Group, Error>> completionArgs) {
        RichCompletionArgs<List<GroupInfo>, Map<Group, Error>> completionRich =
                new RichCompletionArgs<>(completionArgs);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        // A null filter is allowed, and otherwise only GroupRoleFilter or GroupTypeFilter passes.
        // For example, a GroupBannedStatusFilter fails here with error 1002 "Invalid filter" and
        // no RPC.
        if (filter != null && !(filter instanceof GroupRoleFilter) && !(filter instanceof GroupTypeFilter)) {
            Log.i(TAG, Trace.once().method("queryGroupList")
                    .info("Filter", filter.getClass().getName())
            );
            CompletionUtils.dispatchFailure(completionRich, new Error(1002, "Invalid filter"));
            return;
        }
        Log.i(TAG, Trace.once().method("queryGroupList"));

        // With null keys the RPC receives null rather than an empty key collection.
        HMR.getService(Channel.class)
                .run(new RPCQueryGroupList(owner, filter,
                        keys != null ? keys.getKeys() : null,
                        completionRich));
    }

    /**
     * Fetches an explicit set of groups instead of querying by owner, so there is no filter to
     * validate. Per-group failures come back in the failure map.
     */
    @Override
    public void fetchGroupList(@NonNull Set<Group> goals, @Nullable GroupPropertyKeys keys,
                               HMR.CompletionArgs<List<GroupInfo>, Map<Group, Error>> completionArgs) {
        RichCompletionArgs<List<GroupInfo>, Map<Group, Error>> completionRich =
                new RichCompletionArgs<>(completionArgs);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("fetchGroupList")
                .info("groups size", goals.size())
        );

        HMR.getService(Channel.class)
                .run(new RPCGetGroupList(goals,
                        keys != null ? keys.getKeys() : null,
                        completionRich));
    }

    /**
     * The accepted filters differ from queryGroupList: GroupRoleFilter or GroupBannedStatusFilter
     * pass here, while GroupTypeFilter is rejected with error 1002.
     */
    @Override
    public void queryGroupMembers(@NonNull Group group, @Nullable GroupFilter filter, @Nullable GroupMemberPropertyKeys keys,
                                  HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, Error>> completionArgs) {
        RichCompletionArgs<List<GroupMemberInfo>, Map<User, Error>> completionRich =
                new RichCompletionArgs<>(completionArgs);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        if (filter != null && !(filter instanceof GroupRoleFilter) && !(filter instanceof GroupBannedStatusFilter)) {
            Log.i(TAG, Trace.once().method("queryGroupMembers")
                    .info("Filter", filter.getClass().getName())
            );
            CompletionUtils.dispatchFailure(completionRich, new Error(1002, "Invalid filter"));
            return;
        }
        Log.i(TAG, Trace.once().method("queryGroupMembers"));

        // Unlike most operations in this class, the member RPCs receive the Group object itself
        // rather than its id.
        HMR.getService(Channel.class).run(new RPCQueryGroupMembers(group, filter,
                keys != null ? keys.getKeys() : null, completionRich));
    }

    /**
     * Fetches the named users' member info in one group; users that fail are reported one by one
     * through the failure map, keyed by User.
     */
    @Override
    public void fetchGroupMembers(@NonNull Group group, @NonNull Set<User> users, @Nullable GroupMemberPropertyKeys keys,
                                  HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, Error>> completionArgs) {
        RichCompletionArgs<List<GroupMemberInfo>, Map<User, Error>> completionRich =
                new RichCompletionArgs<>(completionArgs);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(completionRich, new Error(1011, "User not login"));
            return;
        }

        Log.i(TAG, Trace.once().method("fetchGroupMembers")
                .info("user size", users.size())
        );

        HMR.getService(Channel.class).run(new RPCGetGroupMembers(group, users,
                keys != null ? keys.getKeys() : null, completionRich));
    }

}
