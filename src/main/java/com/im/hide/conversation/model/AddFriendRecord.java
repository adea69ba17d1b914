package com.im.hide.conversation.model;

import tv.athena.annotation.ProguardKeepClass;

/** A friend request I received: who sent it, when, and its status (0 waiting, else accepted). */
@ProguardKeepClass
public class AddFriendRecord {
    /**
     * The nested UserInfo declared below, not the common bean of that name.
     */
    public UserInfo userInfo;
    public long applyTime;
    public int status;

    @ProguardKeepClass
    public static class UserInfo {
        public long uid;
        public String nickName;
        public String avatar;
        public int sex;
        public int age;
        public int height;
        public String province;
    }
}
