/*
 * Identifies a broadcast group by type and id; Channel's group set matches broadcasts by this
 * equality.
 */
package com.yy.platform.baseservice.utils;

public class UserGroupType {
    public final long mUserGroupType;
    public final long mUserGroupId;

    public UserGroupType(long type, long id) {
        mUserGroupType = type;
        mUserGroupId = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserGroupType && ((UserGroupType) o).mUserGroupType == mUserGroupType
                && ((UserGroupType) o).mUserGroupId == mUserGroupId;
    }

    @Override
    public int hashCode() {
        // The long sum may wrap, and the cast keeps its low 32 bits; e.g. type 2 and id 5 give 67.
        return (int) (mUserGroupType * 31 + mUserGroupId);
    }
}
