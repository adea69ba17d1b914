package com.im.hide.conversation.model;

import tv.athena.annotation.ProguardKeepClass;

/** A recent visitor of my profile. */
@ProguardKeepClass
public class RecentVisitorItem {
    /**
     * Kept from renaming, so each field name must match its key in the reply.
     */
    public long uid;
    public String nickName;
    public String avatar;
    public int sex;
    public int age;
    public long visitTime;
}
