/*
 * Keeps one application-wide SQLite database at schema version 1 with four tables: the device row,
 * string settings, received message IDs and pending statistics. Every accessor is synchronized on
 * the single instance, so reads and writes never interleave. Writes use replace, which inserts a
 * row or overwrites the one with the same primary key, so saving twice never fails on a duplicate.
 * Statistics are keyed by message and stat, and a report removes each one with
 * clearReportStatistics.
 */
package com.yy.pushsvc.simplify;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/** The push kit's store: device info, key/value settings, received messages and unreported statistics. */
public class PushDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "yypush.db";
    /**
     * Created lazily inside the class-locked getInstance, so there is one helper per process.
     */
    private static PushDBHelper instance;

    public static class PushDeviceInfo {
        public byte[] mDeviceID;
        public byte[] mMac;
        public String mToken;
    }

    public static class PushAccountInfo {
        public String mAccount = "";
        public int mAppID;
        public String mAppver;
        public byte[] mTicket;
        public boolean mMulti;
        public byte[] mSysToken;
        public byte[] mThirdToken;
    }

    public static class PushRecvMsg {
        public final long mMsgID;
        public final String mAccount;
        public final String mChannelType;
        public final String mToken;

        public PushRecvMsg(long msgID, String account, String channelType, String token) {
            mMsgID = msgID;
            mAccount = account;
            mChannelType = channelType;
            mToken = token;
        }
    }

    public static synchronized PushDBHelper getInstance(Context context) {
        // The application context is kept when there is one, so the helper outlives any Activity
        // that asked for it first.
        if (instance == null) instance = new PushDBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    private PushDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE device_info (id INTEGER PRIMARY KEY, device_id BLOB, mac BLOB, token TEXT)");
        db.execSQL("CREATE TABLE str_kv (k TEXT PRIMARY KEY, v TEXT)");
        db.execSQL("CREATE TABLE recv_msg (msg_id INTEGER PRIMARY KEY, account TEXT, channel TEXT, token TEXT)");
        // The composite key allows one row per stat of a message; an arrived, shown and clicked
        // stat for the same message are three rows.
        db.execSQL("CREATE TABLE statistics (msg_id INTEGER, push_id INTEGER, channel TEXT, stat INTEGER, token TEXT, PRIMARY KEY (msg_id, stat))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The saved device info, or null when none was saved. */
    public synchronized PushDeviceInfo getPushDeviceInfo() {
        // Only row id 1 is read, the single row that savePushDeviceInfo writes.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT device_id, mac, token FROM device_info WHERE id = 1", null)) {
            // An empty table yields null rather than an object with null fields.
            if (!c.moveToFirst()) return null;
            PushDeviceInfo info = new PushDeviceInfo();
            info.mDeviceID = c.getBlob(0);
            info.mMac = c.getBlob(1);
            info.mToken = c.getString(2);
            return info;
        }
    }

    public synchronized void savePushDeviceInfo(PushDeviceInfo info) {
        ContentValues v = new ContentValues();
        // The fixed id makes each save replace the one device row instead of adding another.
        v.put("id", 1);
        v.put("device_id", info.mDeviceID);
        v.put("mac", info.mMac);
        v.put("token", info.mToken);
        getWritableDatabase().replace("device_info", null, v);
    }

    public synchronized void removePushDeviceInfo() {
        // Deletes every row, after which getPushDeviceInfo returns null.
        getWritableDatabase().delete("device_info", null, null);
    }

    public synchronized boolean hasStrKey(String key) {
        // A key whose stored value is NULL reads back as null, so it counts as absent here.
        return getStrVal(key) != null;
    }

    public synchronized String getStrVal(String key) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT v FROM str_kv WHERE k = ?", new String[]{key})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public synchronized void addOrUpdateStrKey2StrVal(String key, String val) {
        ContentValues v = new ContentValues();
        v.put("k", key);
        v.put("v", val);
        // Replace on primary key k: a new key is inserted and an existing one is overwritten.
        getWritableDatabase().replace("str_kv", null, v);
    }

    public synchronized void saveRecvMsg(PushRecvMsg msg) {
        ContentValues v = new ContentValues();
        v.put("msg_id", msg.mMsgID);
        v.put("account", msg.mAccount);
        v.put("channel", msg.mChannelType);
        v.put("token", msg.mToken);
        // The same msg_id overwrites the earlier row; isDuplicateMsg looks in this table.
        getWritableDatabase().replace("recv_msg", null, v);
    }

    public synchronized boolean isDuplicateMsg(long msgId) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM recv_msg WHERE msg_id = ?", new String[]{String.valueOf(msgId)})) {
            // True as soon as any row with this msg_id exists.
            return c.moveToFirst();
        }
    }

    public synchronized void recordReportStatistics(String channelType, long msgId, long pushId, int stat, String token) {
        ContentValues v = new ContentValues();
        v.put("msg_id", msgId);
        v.put("push_id", pushId);
        v.put("channel", channelType);
        v.put("stat", stat);
        v.put("token", token);
        // Recording the same (msgId, stat) again overwrites its pushId, channel and token instead
        // of adding a row.
        getWritableDatabase().replace("statistics", null, v);
    }

    public synchronized void clearReportStatistics(long msgId, int stat) {
        // Removes just this stat's row; other stats of the same message stay pending.
        getWritableDatabase().delete("statistics", "msg_id = ? AND stat = ?", new String[]{String.valueOf(msgId), String.valueOf(stat)});
    }

    /** Each statistic not yet reported, as {msgid, pushid, channelType, stat, token}. */
    public synchronized JSONArray getUnReportedStatistics() {
        JSONArray out = new JSONArray();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT msg_id, push_id, channel, stat, token FROM statistics", null)) {
            // An empty table gives an empty array, never null.
            while (c.moveToNext()) {
                JSONObject o = new JSONObject();
                // Stored under "msgid"; YYPushReportStatisticsHttp tries "msgID" first and then
                // falls back to this key.
                o.put("msgid", c.getLong(0));
                o.put("pushid", c.getLong(1));
                o.put("channelType", c.getString(2));
                o.put("stat", c.getInt(3));
                o.put("token", c.getString(4));
                out.put(o);
            }
        } catch (org.json.JSONException e) {
            // Rethrown unchecked so callers need no JSONException handling.
            throw new IllegalStateException(e);
        }
        return out;
    }
}
