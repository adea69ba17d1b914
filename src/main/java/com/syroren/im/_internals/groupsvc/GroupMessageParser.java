/*
 * Decodes incoming Im.Msg envelopes for the group service. parseMessageContent turns a group-chat
 * action into an archived Message. parseNotifyContent sends each of thirteen notification actions
 * to its own parser, which parses the protobuf payload and wraps the raw ids in Group and User
 * objects. Both entry points catch any Throwable, log the action and the exception message, and
 * return null, so callers get null for an unhandled action, a payload that fails to parse, or
 * content that can't be recognised. Join and invite requests made by other users also save the
 * request token in preferences as a side effect of parsing.
 */
package com.syroren.im._internals.groupsvc;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.protobuf.ByteString;
import com.syroren.im.HMR;
import com.syroren.im._internals.PrefStorage;
import com.syroren.im._internals.groupsvc.notify.GroupAddMembersResultNotify;
import com.syroren.im._internals.groupsvc.notify.GroupCreatedNotify;
import com.syroren.im._internals.groupsvc.notify.GroupDismissdNotify;
import com.syroren.im._internals.groupsvc.notify.GroupInviteRequestNotify;
import com.syroren.im._internals.groupsvc.notify.GroupInviteResultNotify;
import com.syroren.im._internals.groupsvc.notify.GroupJoinRequestNotify;
import com.syroren.im._internals.groupsvc.notify.GroupJoinResultNotify;
import com.syroren.im._internals.groupsvc.notify.GroupMemberPropertiesDeletedNotify;
import com.syroren.im._internals.groupsvc.notify.GroupMemberPropertiesUpdatedNotify;
import com.syroren.im._internals.groupsvc.notify.GroupNotify;
import com.syroren.im._internals.groupsvc.notify.GroupPropertiesDeletedNotify;
import com.syroren.im._internals.groupsvc.notify.GroupPropertiesUpdatedNotify;
import com.syroren.im._internals.groupsvc.notify.GroupQuitedNotify;
import com.syroren.im._internals.groupsvc.notify.GroupRemoveMembersResultNotify;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Group;
import com.syroren.im._internals.proto.Im;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.PushContent;
import com.syroren.im.model.chat.states.Archived;
import com.syroren.im.model.id.User;

import java.util.HashSet;
import java.util.Set;

public class GroupMessageParser {

    public static final String TAG = "GroupService";

    static Message parseMessageContent(Im.Msg msg) {
        // forNumber returns null for an action number the enum doesn't know; null matches no
        // branch, so such messages fall through to the null return.
        Im.Action action = Im.Action.forNumber(msg.getAction());
        try {
            if (action == Im.Action.kGroupChat) {
                return parseGroupChat(msg.getContent(), msg.getTimestamp());
            }
        } catch (Throwable e) {
            Log.e(TAG, Trace.once()
                    .method("parse")
                    .info("action", action)
                    .info("exception", e.getMessage()));
        }

        return null;
    }

    /**
     * The payload is a GroupChatRequest. The timestamp is not read from it but passed in from the
     * envelope.
     */
    private static Message parseGroupChat(ByteString byteString, long timestamp) throws Throwable {
        Group.GroupChatRequest groupChatRequest = Group.GroupChatRequest.newBuilder().mergeFrom(byteString).build();
        // makeContent returns null for an unrecognised msgType. The message is then dropped after
        // logging, rather than built without content.
        Content content = Content.makeContent(groupChatRequest.getMsgType(), groupChatRequest.getContent().toByteArray());
        if (content == null) {
            Log.e(TAG, Trace.once()
                    .method("parseGroupChat")
                    .msg("Unrecognized content")
                    .info("msgType", groupChatRequest.getMsgType())
                    .info("content", groupChatRequest.getContent()));
            return null;
        }

        Message msg = new Message();
        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(groupChatRequest.getGroupId());
        msg.setContent(content);
        msg.setSender(new User(groupChatRequest.getFromUid()));
        msg.setReceiver(group);
        // hasOsPushMsg is checked first because an unset protobuf field still returns an empty
        // default instance. This way an absent push message gives a null PushContent instead of
        // one with empty fields.
        msg.setPushContent(parsePushContent(groupChatRequest.hasOsPushMsg() ? groupChatRequest.getOsPushMsg() : null));
        msg.setUuid(groupChatRequest.getUuid());
        msg.setTimestamp(timestamp);
        // A received group message is always marked Archived.
        msg.setState(new Archived());
        // An empty extension is stored as null, which reverses the sender side's mapping of null
        // to the empty string.
        msg.setAppExtra(getExtension(groupChatRequest.getExtension()));
        return msg;
    }

    /**
     * Each notification action maps to one parser through this if-chain; any other action,
     * including an unknown number, returns null. A parser may also return null by itself, as the
     * join and invite request parsers do when their token check rejects a notification.
     */
    static GroupNotify parseNotifyContent(Im.Msg msg) {
        Im.Action action = Im.Action.forNumber(msg.getAction());
        try {
            if (action == Im.Action.kNotifyGroupCreated) {
                return parseGroupCreatedNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyGroupDismissed) {
                return parseGroupDismissedNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyJoinGroupRequest) {
                return parseJoinGroupRequestNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyJoinGroupResult) {
                return parseJoinGroupResultNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyInviteToGroupRequest) {
                return parseInviteToGroupRequestNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyInviteToGroupResult) {
                return parseInviteToGroupResultNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyAddGroupMembersResult) {
                return parseAddedGroupMembersResultNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyQuitedGroup) {
                return parseQuitedGroupNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyRemoveGroupMembersResult) {
                return parseRemoveGroupMembersResultNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyGroupPropertiesUpdated) {
                return parseGroupPropertiesUpdatedNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyGroupPropertiesDeleted) {
                return parseGroupPropertiesDeletedNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyGroupMemberPropertiesUpdated) {
                return parseGroupMemberPropertiesUpdatedNotify(msg.getContent());
            } else if (action == Im.Action.kNotifyGroupMemberPropertiesDeleted) {
                return parseGroupMemberPropertiesDeletedNotify(msg.getContent());
            }
        } catch (Throwable e) {
            Log.e(TAG, Trace.once()
                    .method("parse")
                    .info("action", action)
                    .info("exception", e.getMessage()));
        }

        return null;
    }

    private static GroupNotify parseGroupCreatedNotify(ByteString byteString) throws Throwable {
        // Any parse failure from mergeFrom propagates out as a Throwable and is caught and logged
        // in parseNotifyContent.
        Group.NotifyGroupCreated notifyGroupCreated = Group.NotifyGroupCreated.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyGroupCreated.getGroupId());
        User ownerUid = new User(notifyGroupCreated.getCreatorUid());

        // The creator uid is passed as the owner, alongside the group type and the map of custom
        // properties.
        GroupCreatedNotify notify = new GroupCreatedNotify(
                group,
                ownerUid,
                notifyGroupCreated.getGroupType(),
                notifyGroupCreated.getGroupCustomPropertiesMap());
        return notify;
    }

    private static GroupNotify parseGroupDismissedNotify(ByteString byteString) throws Throwable {
        Group.NotifyGroupDismissed notifyGroupDismissed = Group.NotifyGroupDismissed.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyGroupDismissed.getGroupId());
        // The user is built from the uid of whoever dismissed the group.
        User dismissedByUid = new User(notifyGroupDismissed.getDismissbyUid());

        return new GroupDismissdNotify(group, dismissedByUid);
    }

    private static GroupNotify parseJoinGroupRequestNotify(ByteString byteString) throws Throwable {
        final Group.NotifyJoinGroupRequest notifyJoinGroupRequest = Group.NotifyJoinGroupRequest.newBuilder().mergeFrom(byteString).build();

        // These locals are final because the anonymous Edit below captures the group and applicant
        // to build the preference key.
        final com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyJoinGroupRequest.getGroupId());
        final User applicant = new User(notifyJoinGroupRequest.getApplierUid());

        // A token is checked and stored only when the applicant is another user. For the local
        // user's own request the token is skipped, and the notify is still returned.
        if (!HMR.isMe(applicant)) {
            // When this test holds, the notification is logged with the group and applicant and
            // then discarded by returning null, so nothing is stored and no notify is produced.
            if (TextUtils.isEmpty(notifyJoinGroupRequest.getToken().toString())) {
                // Invalid token provided
                Log.e(TAG, Trace.once()
                        .method("parseJoinGroupRequestNotify")
                        .msg("Unrecognized token")
                        .info("group", notifyJoinGroupRequest.getGroupId())
                        .info("applicant", notifyJoinGroupRequest.getApplierUid()));
                return null;
            }

            // save the token
            PrefStorage.storage().execute(new PrefStorage.Edit() {
                @Override
                public void run(SharedPreferences.Editor editor) {
                    editor.putString(GroupUtils.generateJoinGroupNotifyPreKey(group, applicant),
                            Base64.encodeToString(notifyJoinGroupRequest.getToken().toByteArray(), Base64.NO_WRAP));
                }
            });
        }

        // The notify is built whether or not a token was stored, and carries the request's
        // extensions map.
        GroupJoinRequestNotify notify = new GroupJoinRequestNotify(
                group,
                applicant,
                notifyJoinGroupRequest.getExtensionsMap());
        return notify;
    }

    private static GroupNotify parseJoinGroupResultNotify(ByteString byteString) throws Throwable {
        Group.NotifyJoinGroupResult notifyJoinGroupResult = Group.NotifyJoinGroupResult.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyJoinGroupResult.getGroupId());
        User applicant = new User(notifyJoinGroupResult.getApplierUid());
        User approver = new User(notifyJoinGroupResult.getApproverUid());

        // The approver is passed before the applicant, which is the reverse of the order the ids
        // are read in above. The accept and auto flags are passed through unchanged.
        GroupJoinResultNotify notify = new GroupJoinResultNotify(
                group,
                approver,
                applicant,
                notifyJoinGroupResult.getAccept(),
                notifyJoinGroupResult.getAuto(),
                notifyJoinGroupResult.getExtensionsMap());
        return notify;
    }

    private static GroupNotify parseInviteToGroupRequestNotify(ByteString byteString) throws Throwable {
        final Group.NotifyInviteToGroupRequest notifyInviteToGroupRequest = Group.NotifyInviteToGroupRequest.newBuilder().mergeFrom(byteString).build();

        // These locals are final for the same reason as in the join parser: the anonymous Edit
        // captures group and inviter for the key.
        final com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyInviteToGroupRequest.getGroupId());
        final User inviter = new User(notifyInviteToGroupRequest.getInviterUid());

        // The same rule as for join requests applies: only an invitation from another user has its
        // token checked and saved.
        if (!HMR.isMe(inviter)) {
            // When this test holds, the invitation is dropped with a null return, and the log
            // records how many invitees it named.
            if (TextUtils.isEmpty(notifyInviteToGroupRequest.getToken().toString())) {
                // Invalid token provided
                Log.e(TAG, Trace.once()
                        .method("parseInviteToGroupRequestNotify")
                        .msg("Unrecognized token")
                        .info("group", notifyInviteToGroupRequest.getGroupId())
                        .info("inviter", notifyInviteToGroupRequest.getInviterUid())
                        .info("invitee_size", notifyInviteToGroupRequest.getInviteeUidsCount()));
                return null;
            }

            // save the token
            PrefStorage.storage().execute(new PrefStorage.Edit() {
                @Override
                public void run(SharedPreferences.Editor editor) {
                    editor.putString(GroupUtils.generateInviteGroupNotifyPreKey(group, inviter),
                            Base64.encodeToString(notifyInviteToGroupRequest.getToken().toByteArray(), Base64.NO_WRAP));
                }
            });
        }

        // Invitee uids are wrapped as Users in a HashSet, so the order of the protobuf list is not
        // kept in the notify.
        Set<User> invitees = new HashSet<>();
        for (Long inviteeUid : notifyInviteToGroupRequest.getInviteeUidsList()) {
            invitees.add(new User(inviteeUid));
        }

        GroupInviteRequestNotify notify = new GroupInviteRequestNotify(
                group,
                inviter,
                invitees,
                notifyInviteToGroupRequest.getExtensionsMap());
        return notify;
    }

    private static GroupNotify parseInviteToGroupResultNotify(ByteString byteString) throws Throwable {
        Group.NotifyInviteToGroupResult notifyInviteToGroupResult = Group.NotifyInviteToGroupResult.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyInviteToGroupResult.getGroupId());
        User inviter = new User(notifyInviteToGroupResult.getInviterUid());
        User invitee = new User(notifyInviteToGroupResult.getInviteeUid());

        // A result carries one invitee, unlike the request, which carries a set.
        GroupInviteResultNotify notify = new GroupInviteResultNotify(
                group,
                inviter,
                invitee,
                notifyInviteToGroupResult.getAccept(),
                notifyInviteToGroupResult.getAuto(),
                notifyInviteToGroupResult.getExtensionsMap());
        return notify;
    }

    private static GroupNotify parseAddedGroupMembersResultNotify(ByteString byteString) throws Throwable {
        Group.NotifyAddGroupMembersResult notifyAddGroupMembersResult = Group.NotifyAddGroupMembersResult.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyAddGroupMembersResult.getGroupId());
        User initiator = new User(notifyAddGroupMembersResult.getInitiatorUid());
        // The added uids are collected into a HashSet, like the invitees above; their list order
        // is not kept.
        Set<User> added = new HashSet<>();
        for (Long addedUid : notifyAddGroupMembersResult.getAddedUidsList()) {
            added.add(new User(addedUid));
        }

        GroupAddMembersResultNotify notify = new GroupAddMembersResultNotify(
                group,
                initiator,
                added);
        return notify;
    }

    private static GroupNotify parseQuitedGroupNotify(ByteString byteString) throws Throwable {
        Group.NotifyQuitedGroup notifyQuitedGroup = Group.NotifyQuitedGroup.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyQuitedGroup.getGroupId());
        // Only the group and the user who quit are carried; the payload supplies no initiator.
        User quited = new User(notifyQuitedGroup.getQuitedUid());

        return new GroupQuitedNotify(group, quited);
    }

    private static GroupNotify parseRemoveGroupMembersResultNotify(ByteString byteString) throws Throwable {
        Group.NotifyRemoveGroupMembersResult notifyRemoveGroupMembersResult = Group.NotifyRemoveGroupMembersResult.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyRemoveGroupMembersResult.getGroupId());
        User initiator = new User(notifyRemoveGroupMembersResult.getInitiatorUid());
        // The removed uids are collected the same way as the added ones, with the initiator kept
        // separately.
        Set<User> removed = new HashSet<>();
        for (Long removedUid : notifyRemoveGroupMembersResult.getRemovedUidsList()) {
            removed.add(new User(removedUid));
        }

        GroupRemoveMembersResultNotify notify = new GroupRemoveMembersResultNotify(
                group,
                initiator,
                removed);
        return notify;
    }

    private static GroupNotify parseGroupMemberPropertiesUpdatedNotify(final ByteString byteString) throws Throwable {
        final Group.NotifyGroupMemberPropertiesUpdated notifyGroupMemberPropertiesUpdated = Group.NotifyGroupMemberPropertiesUpdated.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyGroupMemberPropertiesUpdated.getGroupId());
        final User uid = new User(notifyGroupMemberPropertiesUpdated.getUid());

        // The member-properties map is passed through as parsed from the payload.
        GroupMemberPropertiesUpdatedNotify notify = new GroupMemberPropertiesUpdatedNotify(
                group,
                uid,
                notifyGroupMemberPropertiesUpdated.getMemberPropertiesMap());
        return notify;
    }

    private static GroupNotify parseGroupMemberPropertiesDeletedNotify(ByteString byteString) throws Throwable {
        Group.NotifyGroupMemberPropertiesDeleted notifyGroupMemberPropertiesDeleted = Group.NotifyGroupMemberPropertiesDeleted.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyGroupMemberPropertiesDeleted.getGroupId());
        User uid = new User(notifyGroupMemberPropertiesDeleted.getUid());

        // Only the deleted property keys are passed, not their old values; the key list is handed
        // on as parsed.
        GroupMemberPropertiesDeletedNotify notify = new GroupMemberPropertiesDeletedNotify(
                group,
                uid,
                notifyGroupMemberPropertiesDeleted.getMemberPropertyKeysList());
        return notify;
    }

    private static GroupNotify parseGroupPropertiesUpdatedNotify(ByteString byteString) throws Throwable {
        Group.NotifyGroupPropertiesUpdated notifyGroupPropertiesUpdated = Group.NotifyGroupPropertiesUpdated.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyGroupPropertiesUpdated.getGroupId());

        // Group-level property updates carry no user, only the group and its properties map.
        GroupPropertiesUpdatedNotify notify = new GroupPropertiesUpdatedNotify(
                group,
                notifyGroupPropertiesUpdated.getGroupPropertiesMap());
        return notify;
    }

    private static GroupNotify parseGroupPropertiesDeletedNotify(ByteString byteString) throws Throwable {
        Group.NotifyGroupPropertiesDeleted notifyGroupPropertiesDeleted = Group.NotifyGroupPropertiesDeleted.newBuilder().mergeFrom(byteString).build();

        com.syroren.im.model.id.Group group = new com.syroren.im.model.id.Group(notifyGroupPropertiesDeleted.getGroupId());

        // Group property deletions carry only the list of deleted keys.
        GroupPropertiesDeletedNotify notify = new GroupPropertiesDeletedNotify(
                group,
                notifyGroupPropertiesDeleted.getGroupPropertyKeysList());
        return notify;
    }

    /**
     * A null argument, meaning no push message was present, gives a null PushContent. The payload
     * is copied out of the ByteString into a new byte array.
     */
    private static PushContent parsePushContent(Im.OsPushMsg osPushMsg) {
        if (osPushMsg == null) {
            return null;
        }

        return new PushContent(
                osPushMsg.getTitle(),
                osPushMsg.getContent(),
                osPushMsg.getPayload().toByteArray(),
                osPushMsg.getIcon());
    }

    /**
     * Only the empty string is mapped to null; any other value, including whitespace, is returned
     * unchanged.
     */
    private static String getExtension(String extension) {
        if ("".equals(extension)) {
            return null;
        }
        return extension;
    }

}
