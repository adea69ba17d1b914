/*
 * Exposes one app-wide object that implements both SharedPreferences and SharedPreferences.Editor
 * by forwarding every call to a single MMKV store, so code written against the platform preference
 * API reads and writes MMKV instead. Callers get it through getInstance and must call init with a
 * Context before any read or write. Reads, writes, listeners, clear, commit and apply are one-line
 * delegations, so their results and persistence are whatever MMKV returns.
 */
package com.dorvarex.datinglive.framework

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.tencent.mmkv.MMKV

/**
 * override for support MMKV
 * 本地持久化保存，请用MMKV
 */
class AppPreferences private constructor() : SharedPreferences, SharedPreferences.Editor {

    /**
     * Set only by init; until then every override throws UninitializedPropertyAccessException
     * because this lateinit field has no value.
     */
    private lateinit var preferences: MMKV

    companion object {
        private val TAG = AppPreferences::class.java.simpleName
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AppPreferences? = null

        /**
         * Double-checked locking: the volatile field is read once without a lock, and only if it
         * is null is it read again under the class lock before an instance is created. Concurrent
         * first calls therefore end with a single instance, and the private constructor leaves
         * this as the only way to get one.
         */
        fun getInstance(): AppPreferences {
            var result: AppPreferences? = instance
            if (result == null) {
                synchronized(AppPreferences::class.java) {
                    result = instance
                    if (result == null) {
                        result = AppPreferences()
                        instance = result
                    }
                }
            }
            return result!!
        }
    }

    /**
     * Initializes the MMKV library, then opens the store under a fixed ID in multi-process mode so
     * the app's processes share the same data.
     */
    fun init(context: Context) {
        MMKV.initialize(context)
        preferences = MMKV.mmkvWithID("datinglive_mmkv_id", MMKV.MULTI_PROCESS_MODE)
    }

    override fun contains(key: String?): Boolean {
        return preferences.contains(key)
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return preferences.getBoolean(key, defValue)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun getInt(key: String?, defValue: Int): Int {
        return preferences.getInt(key, defValue)
    }

    override fun getAll(): MutableMap<String, *> {
        return preferences.all
    }

    /**
     * Returns MMKV's own editor rather than this object; writes through either go to the same
     * store.
     */
    override fun edit(): SharedPreferences.Editor {
        return preferences.edit()
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return preferences.getLong(key, defValue)
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        return preferences.getFloat(key, defValue)
    }

    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? {
        return preferences.getStringSet(key, defValues)
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun getString(key: String?, defValue: String?): String? {
        return preferences.getString(key, defValue)
    }

    override fun clear(): SharedPreferences.Editor {
        return preferences.clear()
    }

    override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
        return preferences.putLong(key, value)
    }

    override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
        return preferences.putInt(key, value)
    }

    override fun remove(key: String?): SharedPreferences.Editor {
        return preferences.remove(key)
    }

    override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
        return preferences.putBoolean(key, value)
    }

    override fun putStringSet(key: String?, values: MutableSet<String>?): SharedPreferences.Editor {
        return preferences.putStringSet(key, values)
    }

    override fun commit(): Boolean {
        return preferences.commit()
    }

    override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
        return preferences.putFloat(key, value)
    }

    override fun apply() {
        return preferences.apply()
    }

    override fun putString(key: String?, value: String?): SharedPreferences.Editor {
        return preferences.putString(key, value)
    }

}
