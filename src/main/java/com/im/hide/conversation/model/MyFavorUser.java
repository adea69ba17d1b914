package com.im.hide.conversation.model;

import tv.athena.annotation.ProguardKeepClass;

/** A user I favour, with whether they are on a private or video date now. */
@ProguardKeepClass
public class MyFavorUser {
    public long uid;
    public String nickName;
    public String avatar;
    public int sex;
    public int age;
    public long favorTime;
    /**
     * privateDt and videoDt come as ints; the field names must stay as the server sends them.
     */
    public int privateDt;
    public int videoDt;
}
