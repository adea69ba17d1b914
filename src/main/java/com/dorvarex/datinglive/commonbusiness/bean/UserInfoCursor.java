/*
 * Writes UserInfo objects to ObjectBox through three chained native calls inside put. The first
 * call carries four strings, the second carries three more strings along with createTime and five
 * ints, and the last carries the remaining four ints plus the object's uid and returns the stored
 * id. The nested factory creates these cursors for UserInfo_, and the static property ids are read
 * from UserInfo_.
 */
package com.dorvarex.datinglive.commonbusiness.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserInfoCursor extends Cursor<UserInfo> {
  private static final UserInfo_.UserInfoIdGetter ID_GETTER = UserInfo_.__ID_GETTER;




  /**
   * Property ids are read once from UserInfo_, so the model ids are defined in one place.
   */
  private final static int CERTIFICATION_STATUS_ID = UserInfo_.certificationStatus.id;
  private final static int SEX_ID = UserInfo_.sex.id;
  private final static int AGE_ID = UserInfo_.age.id;
  private final static int USER_TYPE_ID = UserInfo_.userType.id;
  private final static int AVATAR_ID = UserInfo_.avatar.id;
  private final static int EDU_ID = UserInfo_.edu.id;
  private final static int NICK_NAME_ID = UserInfo_.nickName.id;
  private final static int DECLARATION_ID = UserInfo_.declaration.id;
  private final static int HEIGHT_ID = UserInfo_.height.id;
  private final static int PROVINCE_ID = UserInfo_.province.id;
  private final static int CITY_ID = UserInfo_.city.id;
  private final static int AREA_ID = UserInfo_.area.id;
  private final static int CREATE_TIME_ID = UserInfo_.createTime.id;
  private final static int ACCOUNT_STATE_ID = UserInfo_.accountState.id;
  private final static int HD_AVATAR_ID = UserInfo_.hdAvatar.id;
  private final static int AVATAR_AUDIT_STATUS_ID = UserInfo_.avatarAuditStatus.id;
  private final static int SUPERVISOR_ID = UserInfo_.supervisor.id;


  public UserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, UserInfo_.__INSTANCE, boxStore);
  }

  @Override
  public final long put(UserInfo entity) {
    // Each string's property id stays 0 when its value is null, matching the 0 used for unused
    // slots, so null strings are not written.
    int avatar = 0;
    String avatar_ = entity.getAvatar();
    if (avatar_ != null) {
      avatar= AVATAR_ID;
    }
    int nickName = 0;
    String nickName_ = entity.getNickName();
    if (nickName_ != null) {
      nickName= NICK_NAME_ID;
    }
    int declaration = 0;
    String declaration_ = entity.getDeclaration();
    if (declaration_ != null) {
      declaration= DECLARATION_ID;
    }
    int province = 0;
    String province_ = entity.getProvince();
    if (province_ != null) {
      province= PROVINCE_ID;
    }

    // Only the last of the three calls receives the real uid and has its result used; the first
    // two pass 0 as the id and discard what they return.
    collect400000(cursor, 0, 1, avatar, avatar_, nickName, nickName_, declaration,
                  declaration_, province, province_);

    int city = 0;
    String city_ = entity.getCity();
    if (city_ != null) {
      city= CITY_ID;
    }
    int area = 0;
    String area_ = entity.getArea();
    if (area_ != null) {
      area= AREA_ID;
    }
    int hdAvatar = 0;
    String hdAvatar_ = entity.getHdAvatar();
    if (hdAvatar_ != null) {
      hdAvatar= HD_AVATAR_ID;
    }

    // createTime is the only long in this call; the five int properties follow it, and the
    // trailing 0 pairs fill the unused slots.
    collect313311(cursor, 0, 0, city, city_, area, area_, hdAvatar, hdAvatar_, 0, null, CREATE_TIME_ID,
        entity.getCreateTime(), CERTIFICATION_STATUS_ID, entity.getCertificationStatus(), SEX_ID,
        entity.getSex(), AGE_ID, entity.getAge(), USER_TYPE_ID, entity.getUserType(), EDU_ID,
        entity.getEdu(), 0, 0, 0, 0);

    long uid = collect004000(cursor, entity.getUid(), 2, HEIGHT_ID, entity.getHeight(),
        ACCOUNT_STATE_ID, entity.getAccountState(), AVATAR_AUDIT_STATUS_ID, entity.getAvatarAuditStatus(),
        SUPERVISOR_ID, entity.getSupervisor());

    // The returned id is copied onto the object so that it matches the stored row.
    entity.setUid(uid);

    return uid;
  }

  @Internal
  static final class UserInfoCursorFactory implements CursorFactory<UserInfo> {
    @Override
    public Cursor<UserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new UserInfoCursor(tx, cursor, boxStore);
    }
  }
}
