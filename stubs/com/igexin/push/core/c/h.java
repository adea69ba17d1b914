// Stand-in for the Getui push SDK's config manager (the SDK is not served by any registry): keeps
// config values by numeric key in a "config" table of the database that each task is handed.
package com.igexin.push.core.c;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.util.EncryptUtils;

public class h {
    private static final h INSTANCE = new h();
    public static h a() {
        return INSTANCE;
    }

    private static void put(SQLiteDatabase db, int key, ContentValues values) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (id INTEGER PRIMARY KEY, value TEXT, data BLOB)");
        values.put("id", key);
        db.replace("config", null, values);
    }

    static void access$86500(h manager, SQLiteDatabase db, int key, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        put(db, key, values);
    }

    static void access$87600(h manager, SQLiteDatabase db, int key, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        put(db, key, values);
    }

    static byte[] access$91800(h manager, String value) {
        return value == null ? null : EncryptUtils.getBytesEncrypted(value.getBytes());
    }

    /** Runs after the client id and session are saved; the stand-in keeps nothing else to refresh. */
    void f() {
    }
}
