/*
 * Describes the UserInfo entity to ObjectBox: its names, entity id 1, its eighteen properties, the
 * id property, the cursor factory and the id getter. Each Property records its position in
 * __ALL_PROPERTIES and its model id, and those ids must match the ones BoxModelProvider builds
 * into the model. Every getter simply returns a static field, so all instances report the same
 * values.
 */
package com.dorvarex.datinglive.commonbusiness.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserInfo_ implements EntityInfo<UserInfo> {

  /** The database (box) name. */
  public static final String __DB_NAME = "UserInfo";

  public static final int __ENTITY_ID = 1;

  /** The entity (box) name. */
  public static final String __ENTITY_NAME = "UserInfo";

  public static final Class<UserInfo> __ENTITY_CLASS = UserInfo.class;

  public static final CursorFactory<UserInfo> __CURSOR_FACTORY = new UserInfoCursor.UserInfoCursorFactory();

  @Internal
  static final UserInfoIdGetter __ID_GETTER = new UserInfoIdGetter();

  /**
   * __INSTANCE is initialized before the properties because each Property constructor receives it,
   * and static fields initialize in source order.
   */
  public static final UserInfo_ __INSTANCE = new UserInfo_();

  /**
   * The first number is the position in __ALL_PROPERTIES and the second is the model id; uid alone
   * passes true, which makes it the id property that __ID_PROPERTY also points to.
   */
  public final static Property<UserInfo> uid = new Property<>(__INSTANCE, 0, 1, long.class, "uid", true, "uid");

  public final static Property<UserInfo> certificationStatus = new Property<>(__INSTANCE, 1, 2, int.class, "certificationStatus");

  public final static Property<UserInfo> sex = new Property<>(__INSTANCE, 2, 3, int.class, "sex");

  public final static Property<UserInfo> age = new Property<>(__INSTANCE, 3, 4, int.class, "age");

  public final static Property<UserInfo> userType = new Property<>(__INSTANCE, 4, 5, int.class, "userType");

  public final static Property<UserInfo> avatar = new Property<>(__INSTANCE, 5, 6, String.class, "avatar");

  public final static Property<UserInfo> edu = new Property<>(__INSTANCE, 6, 7, int.class, "edu");

  public final static Property<UserInfo> nickName = new Property<>(__INSTANCE, 7, 8, String.class, "nickName");

  public final static Property<UserInfo> declaration = new Property<>(__INSTANCE, 8, 9, String.class, "declaration");

  public final static Property<UserInfo> height = new Property<>(__INSTANCE, 9, 10, int.class, "height");

  public final static Property<UserInfo> province = new Property<>(__INSTANCE, 10, 11, String.class, "province");

  public final static Property<UserInfo> city = new Property<>(__INSTANCE, 11, 12, String.class, "city");

  public final static Property<UserInfo> area = new Property<>(__INSTANCE, 12, 13, String.class, "area");

  public final static Property<UserInfo> createTime = new Property<>(__INSTANCE, 13, 14, long.class, "createTime");

  public final static Property<UserInfo> accountState = new Property<>(__INSTANCE, 14, 15, int.class, "accountState");

  /**
   * From this point position and id differ: hdAvatar sits at position 15 with id 18, and the next
   * two keep ids 16 and 17 at positions 16 and 17, as in BoxModelProvider.
   */
  public final static Property<UserInfo> hdAvatar = new Property<>(__INSTANCE, 15, 18, String.class, "hdAvatar");

  public final static Property<UserInfo> avatarAuditStatus = new Property<>(__INSTANCE, 16, 16, int.class, "avatarAuditStatus");

  public final static Property<UserInfo> supervisor = new Property<>(__INSTANCE, 17, 17, int.class, "supervisor");

  @SuppressWarnings("unchecked")
  public final static Property<UserInfo>[] __ALL_PROPERTIES = new Property[] {
          uid,
          certificationStatus,
          sex,
          age,
          userType,
          avatar,
          edu,
          nickName,
          declaration,
          height,
          province,
          city,
          area,
          createTime,
          accountState,
          hdAvatar,
          avatarAuditStatus,
          supervisor
  };

  public final static Property<UserInfo> __ID_PROPERTY = uid;

  @Override
  public Class<UserInfo> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Property<UserInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<UserInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public IdGetter<UserInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<UserInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class UserInfoIdGetter implements IdGetter<UserInfo> {
    @Override
    public long getId(UserInfo object) {
      // Returns the uid field, which UserInfoCursor.put sets from the id the store returns.
      return object.getUid();
    }
  }

}
