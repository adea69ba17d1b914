package com.syroren.im._internals.groupsvc;

import com.syroren.im.Error;
import com.syroren.im._internals.proto.Group.UserError;
import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keys of the tokens that group notifies bring, and the conversions the group RPCs share. */
public final class GroupUtils {
    private GroupUtils() {
    }

    /** Where the token of a user's request to join a group is kept until it is processed. */
    public static String generateJoinGroupNotifyPreKey(Group group, User applicant) {
        // Example: group 12 and applicant 34 give "group_join_token_12_34", so there is one key
        // for each group and applicant.
        return "group_join_token_" + group.getId() + "_" + applicant.getId();
    }

    /** Where the token of an invitation to a group is kept until it is processed. */
    public static String generateInviteGroupNotifyPreKey(Group group, User inviter) {
        // The key is built from the inviter, not the invitee, so there is one key for each group
        // and inviter.
        return "group_invite_token_" + group.getId() + "_" + inviter.getId();
    }

    /**
     * Lets callers pass a null map to protobuf putAll calls, which throw on null.
     */
    public static Map<String, String> orEmpty(Map<String, String> map) {
        return map == null ? Collections.<String, String>emptyMap() : map;
    }

    /**
     * Ids follow the iteration order of the set. users and its elements must not be null.
     */
    public static List<Long> uids(Set<User> users) {
        List<Long> ids = new ArrayList<>();
        for (User user : users) {
            ids.add(user.getId());
        }
        return ids;
    }

    /**
     * If a uid is listed twice, only its last error is kept.
     */
    public static Map<User, Error> userErrors(List<UserError> failed) {
        Map<User, Error> errors = new HashMap<>();
        for (UserError e : failed) {
            errors.put(new User(e.getUid()), new Error(e.getCode(), e.getMsg()));
        }
        return errors;
    }
}
