/*
 * Wraps the private "PushNotifyPref" preferences file as a lazily created singleton whose
 * putString skips writes that would store an unchanged value.
 */
package com.dorvarex.datinglive.push;

import android.content.Context;
import android.content.SharedPreferences;

import tv.athena.util.AppContext;

/**
 * <p> 推送 sharedPreference 的封装管理器
 */
public class PushPrefs extends tv.athena.util.pref.BasePref {

    private static PushPrefs instance;

    private PushPrefs(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    /**
     * The instance is created on first call from the application context and reused afterwards.
     */
    public static PushPrefs getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new PushPrefs(AppContext.getContext().getSharedPreferences("PushNotifyPref", Context.MODE_PRIVATE));
        return instance;
    }

    @Override
    public void putString(String key, String value) {
        // A null stored value matches only a null new value, so writing null over a missing key is
        // skipped.
        if (isSameValue(getString(key), value)) {
            return;
        }
        super.putString(key, value);
    }


    private boolean isSameValue(String str1, String str2) {
        if (null != str1) {
            return str1.equals(str2);
        }
        return str2 == null;
    }
}
