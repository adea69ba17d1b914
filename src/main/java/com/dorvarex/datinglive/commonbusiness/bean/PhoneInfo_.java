/*
 * Describes the PhoneInfo entity to ObjectBox: its names, entity id 3, its three properties and
 * which of them is the id, plus the cursor factory and id getter the store uses to write and
 * identify objects. Every getter returns one of the static fields, so all instances report the
 * same values.
 */
package com.dorvarex.datinglive.commonbusiness.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PhoneInfo_ implements EntityInfo<PhoneInfo> {

  /** The database (box) name. */
  public static final String __DB_NAME = "PhoneInfo";

  public static final int __ENTITY_ID = 3;

  /** The entity (box) name. */
  public static final String __ENTITY_NAME = "PhoneInfo";

  public static final Class<PhoneInfo> __ENTITY_CLASS = PhoneInfo.class;

  public static final CursorFactory<PhoneInfo> __CURSOR_FACTORY = new PhoneInfoCursor.PhoneInfoCursorFactory();

  @Internal
  static final PhoneInfoIdGetter __ID_GETTER = new PhoneInfoIdGetter();

  /**
   * __INSTANCE must be created before the Property fields below, which pass it to their
   * constructors; static initializers run top to bottom, so moving it lower would hand them null.
   */
  public static final PhoneInfo_ __INSTANCE = new PhoneInfo_();

  /**
   * The arguments are the position in __ALL_PROPERTIES, the model property id, the Java type and
   * the name; uid alone passes true, marking it as the id property that __ID_PROPERTY also names.
   */
  public final static Property<PhoneInfo> uid = new Property<>(__INSTANCE, 0, 1, long.class, "uid", true, "uid");

  public final static Property<PhoneInfo> countryCode = new Property<>(__INSTANCE, 1, 2, int.class, "countryCode");

  public final static Property<PhoneInfo> phoneNumber = new Property<>(__INSTANCE, 2, 3, String.class, "phoneNumber");

  @SuppressWarnings("unchecked")
  public final static Property<PhoneInfo>[] __ALL_PROPERTIES = new Property[] {
          uid,
          countryCode,
          phoneNumber
  };

  public final static Property<PhoneInfo> __ID_PROPERTY = uid;

  @Override
  public Class<PhoneInfo> getEntityClass() {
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
  public Property<PhoneInfo>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Property<PhoneInfo> getIdProperty() {
    return __ID_PROPERTY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public IdGetter<PhoneInfo> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<PhoneInfo> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Internal
  static final class PhoneInfoIdGetter implements IdGetter<PhoneInfo> {
    @Override
    public long getId(PhoneInfo object) {
      // Returns the uid that PhoneInfoCursor.put sets from the id the store hands back.
      return object.getUid();
    }
  }

}
