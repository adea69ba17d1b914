package com.im.hide.conversation.model;

import tv.athena.annotation.ProguardKeepClass;

/** A user who favours me, as the favour-me list shows them. */
@ProguardKeepClass
public class FavorMeUser {
    /**
     * Kept from renaming, so field names must stay those of the server's reply.
     */
    public long uid;
    public String nickName;
    public String avatar;
    public int sex;
    public int age;
    public long favorTime;
    public boolean hasReply;
}
