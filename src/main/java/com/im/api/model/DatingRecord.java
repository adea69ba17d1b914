/*
 * Plain data holder with public mutable fields for one dating record: the other user's profile
 * details, the dating time and the matchmaker's id, avatar and type.
 */
package com.im.api.model;

import tv.athena.annotation.ProguardKeepClass;

@ProguardKeepClass
public class DatingRecord {
    public long uid;
    public long datingTime;
    public String avatar;
    public String nickName;
    public int sex;
    public int age;
    public int height;
    public String province;
    public long matchmakerUid;
    public String matchmakerAvatar;
    public int matchmakerType;
}
