/*
 * Wraps a string group name; Channel keeps only the names when subscribing.
 */
package com.yy.platform.baseservice.utils;

public class UserGroupTypeString {
    public final String mUserGroup;

    public UserGroupTypeString(String group) {
        mUserGroup = group;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserGroupTypeString && String.valueOf(mUserGroup).equals(((UserGroupTypeString) o).mUserGroup);
    }

    @Override
    public int hashCode() {
        // String.valueOf turns a null name into "null", so hashing does not throw.
        return String.valueOf(mUserGroup).hashCode();
    }
}
