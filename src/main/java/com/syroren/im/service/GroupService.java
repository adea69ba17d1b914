/*
 * Declares group management: creating and dismissing groups, joining and inviting with extra
 * string maps, adding and removing members, quitting, setting and deleting group and member
 * properties, and querying groups and members. Join requests and invitations come back as an
 * ApplyingStatus. processJoinGroup and processInviteToGroup accept or refuse the request of a
 * given user. Calls that touch many users or groups use two-value completions, so per-item errors
 * come back in a map beside the results. Group listeners receive GroupNotify objects.
 */
package com.syroren.im.service;

import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.groupsvc.notify.GroupNotify;
import com.syroren.im.model.chat.group.GroupFilter;
import com.syroren.im.model.chat.group.GroupInfo;
import com.syroren.im.model.chat.group.GroupMemberInfo;
import com.syroren.im.model.chat.group.GroupMemberPropertyKeys;
import com.syroren.im.model.chat.group.GroupMemberPropertySetter;
import com.syroren.im.model.chat.group.GroupPropertyKeys;
import com.syroren.im.model.chat.group.GroupPropertySetter;
import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Groups: create, join, invite, members and properties, and what happens to them. */
public interface GroupService {
    /** Where a request to join (or an invitation) stands. */
    enum ApplyingStatus {
        Applying, Accepted
    }

    interface GroupListener {
        void receivedNotify(GroupNotify notify);
    }

    void addGroupListener(GroupListener listener);

    void removeGroupListener(GroupListener listener);

    void createGroup(int type, GroupPropertySetter setter, HMR.CompletionArg<Group> completion);

    void dismissGroup(Group group, HMR.Completion completion);

    void joinGroup(Group group, Map<String, String> extras, HMR.CompletionArg<ApplyingStatus> completion);

    void processJoinGroup(Group group, boolean accept, User ofUser, Map<String, String> extras, HMR.Completion completion);

    /**
     * The completion carries two maps: the first gives each invitee's status, the second each
     * invitee's Error.
     */
    void inviteToGroup(Group group, Set<User> invitees, Map<String, String> extras,
                       HMR.CompletionArgs<Map<User, ApplyingStatus>, Map<User, Error>> completions);

    void processInviteToGroup(Group group, boolean accept, User ofUser, Map<String, String> extras, HMR.Completion completion);

    /**
     * Unlike inviteToGroup, this reports only a per-user error map, with no applying status.
     */
    void addGroupMembers(Group group, Set<User> pullee, HMR.CompletionArg<Map<User, Error>> completion);

    void quitGroup(Group group, HMR.Completion completion);

    void removeGroupMembers(Group group, Set<User> users, HMR.CompletionArg<Map<User, Error>> completion);

    void setGroupProperties(Group group, GroupPropertySetter properties, HMR.Completion completion);

    void delGroupProperties(Group group, GroupPropertyKeys keys, HMR.Completion completion);

    void setGroupMemberProperties(Group group, User member, GroupMemberPropertySetter properties, HMR.Completion completion);

    void delGroupMemberProperties(Group group, User member, GroupMemberPropertyKeys keys, HMR.Completion completion);

    /**
     * queryGroupList selects groups by owner and filter, while fetchGroupList names the groups
     * wanted; both take the property keys to load and a per-group error map.
     */
    void queryGroupList(User owner, GroupFilter filter, GroupPropertyKeys keys,
                        HMR.CompletionArgs<List<GroupInfo>, Map<Group, Error>> completion);

    void fetchGroupList(Set<Group> goals, GroupPropertyKeys keys, HMR.CompletionArgs<List<GroupInfo>, Map<Group, Error>> completion);

    void queryGroupMembers(Group group, GroupFilter filter, GroupMemberPropertyKeys keys,
                           HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, Error>> completion);

    /**
     * Members are looked up either through a filter, as above, or through an explicit set of
     * users, with per-user errors beside the results.
     */
    void fetchGroupMembers(Group group, Set<User> users, GroupMemberPropertyKeys keys,
                           HMR.CompletionArgs<List<GroupMemberInfo>, Map<User, Error>> completion);
}
