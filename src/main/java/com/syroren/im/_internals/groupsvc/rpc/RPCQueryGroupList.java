/*
 * Asks for the groups of one user, narrowed by role or by group type, with optional property keys,
 * under the function name GetUserGroups. buildHummerRequest turns the filter into repeated roles
 * or types fields. handleHummerSuccess turns each returned item into a GroupInfo and each failed
 * entry into a group-keyed Error built from its code and message. The list and the error map reach
 * the completion together in one success call.
 */
package com.syroren.im._internals.groupsvc.rpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Group;
import com.syroren.im.model.chat.group.GroupFilter;
import com.syroren.im.model.chat.group.GroupInfo;
import com.syroren.im.model.chat.group.GroupRoleFilter;
import com.syroren.im.model.chat.group.GroupTypeFilter;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArgs;
import com.syroren.im.model.id.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The groups of a user, filtered by the user's role or the group's type. */
public class RPCQueryGroupList extends IMRPC<Group.GetGroupsRequest, Group.GetGroupsRequest.Builder, Group.GetGroupsResponse> {
    private final User owner;
    /**
     * Read only through instanceof checks, so a null filter or any other GroupFilter subtype sends
     * no roles and no types.
     */
    private final GroupFilter filter;
    private final Set<String> keys;
    private final RichCompletionArgs<List<GroupInfo>, Map<com.syroren.im.model.id.Group, Error>> completion;

    public RPCQueryGroupList(User owner, GroupFilter filter, Set<String> keys,
                            RichCompletionArgs<List<GroupInfo>, Map<com.syroren.im.model.id.Group, Error>> completion) {
        this.owner = owner;
        this.filter = filter;
        this.keys = keys;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.GetGroupsRequest.Builder request) {
        request.setOwnerUid(owner.getId());
        // The role check comes first. Because of the else-if, one request never carries both roles
        // and types, and a filter of neither class adds nothing.
        if (filter instanceof GroupRoleFilter) {
            for (Integer role : ((GroupRoleFilter) filter).roles) {
                request.addRoles(role);
            }
        } else if (filter instanceof GroupTypeFilter) {
            for (Integer type : ((GroupTypeFilter) filter).types) {
                request.addTypes(type);
            }
        }
        if (keys != null) {
            request.addAllKeys(keys);
        }
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.GetGroupsResponse response) {
        List<GroupInfo> infos = new ArrayList<>();
        for (Group.GroupItem item : response.getGroupsList()) {
            infos.add(new GroupInfo(new com.syroren.im.model.id.Group(item.getGroupId()), item.getGroupPropertiesMap()));
        }
        // Built inline rather than through GroupUtils.userErrors because the keys here are groups,
        // not users. For example, an entry with group id 5, code c and message m maps Group(5) to
        // new Error(c, m).
        Map<com.syroren.im.model.id.Group, Error> failed = new HashMap<>();
        for (Group.GroupError e : response.getFailedList()) {
            failed.put(new com.syroren.im.model.id.Group(e.getGroupId()), new Error(e.getCode(), e.getMsg()));
        }
        CompletionUtils.dispatchSuccess(completion, infos, failed);
    }

    @Override
    public void handleHummerError(@Nullable Group.GetGroupsResponse response, @NonNull Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "GetUserGroups";
    }
}
