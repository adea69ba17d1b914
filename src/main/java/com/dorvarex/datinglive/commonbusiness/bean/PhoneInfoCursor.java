/*
 * Writes PhoneInfo objects to ObjectBox. put packs the id, phone number and country code into one
 * native collect call and stores the returned id back on the object. A nested factory creates
 * these cursors for PhoneInfo_.
 */
package com.dorvarex.datinglive.commonbusiness.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class PhoneInfoCursor extends Cursor<PhoneInfo> {
  private static final PhoneInfo_.PhoneInfoIdGetter ID_GETTER = PhoneInfo_.__ID_GETTER;




  private final static int COUNTRY_CODE_ID = PhoneInfo_.countryCode.id;
  private final static int PHONE_NUMBER_ID = PhoneInfo_.phoneNumber.id;


  public PhoneInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, PhoneInfo_.__INSTANCE, boxStore);
  }

  @Override
  public final long put(PhoneInfo entity) {
    // The property id stays 0 when the number is null, the same 0 passed for every unused slot, so
    // no string is written for it.
    int phoneNumber = 0;
    String phoneNumber_ = entity.getPhoneNumber();
    if (phoneNumber_ != null) {
      phoneNumber= PHONE_NUMBER_ID;
    }

    long uid = collect313311(cursor, entity.getUid(), 3, phoneNumber, phoneNumber_, 0, null, 0, null,
        0, null, COUNTRY_CODE_ID, entity.getCountryCode(), 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0);

    // The store returns the id it used, and that id is copied back so the object and its stored
    // row share the same uid.
    entity.setUid(uid);

    return uid;
  }

  @Internal
  static final class PhoneInfoCursorFactory implements CursorFactory<PhoneInfo> {
    @Override
    public Cursor<PhoneInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new PhoneInfoCursor(tx, cursor, boxStore);
    }
  }
}
