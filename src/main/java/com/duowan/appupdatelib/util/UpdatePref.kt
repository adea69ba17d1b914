/*
 * Keeps the update library's state in the "appupdatelib" shared preferences. saveUpdateEntity
 * stores the offered version, its force flag and its rule id together, and the getters read them
 * back. clearAll wipes every key, the cache dir included.
 */
package com.duowan.appupdatelib.util

import android.content.Context
import android.content.SharedPreferences
import com.duowan.appupdatelib.UpdateManager
import com.duowan.appupdatelib.bean.UpdateEntity

/** What the library remembers between runs: the offered version, whether it was forced, the cache dir. */
class UpdatePref private constructor() {
    /**
     * Fetched anew on every access from UpdateManager.getContext(), so building the singleton
     * touches no context; only reads and writes do.
     */
    private val prefs: SharedPreferences
        get() = UpdateManager.getContext().getSharedPreferences("appupdatelib", Context.MODE_PRIVATE)

    val targetVer: String
        get() = prefs.getString(KEY_TARGET_VER, "") ?: ""

    val isForce: Boolean
        get() = prefs.getBoolean(KEY_FORCE, false)

    val cacheDir: String
        get() = prefs.getString(KEY_CACHE_DIR, "") ?: ""

    fun setCacheDir(dir: String) {
        prefs.edit().putString(KEY_CACHE_DIR, dir).apply()
    }

    fun saveUpdateEntity(entity: UpdateEntity) {
        // One apply writes all three keys together; a null version is stored as "", which reads
        // back the same as a version never saved.
        prefs.edit().putString(KEY_TARGET_VER, entity.getVer() ?: "").putBoolean(KEY_FORCE, entity.getIsForce())
            .putInt(KEY_RULE_ID, entity.ruleId).apply()
    }

    val ruleId: Int
        get() = prefs.getInt(KEY_RULE_ID, 0)

    fun clearAll() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val KEY_TARGET_VER = "targetVer"
        private const val KEY_FORCE = "force"
        private const val KEY_CACHE_DIR = "cacheDir"
        private const val KEY_RULE_ID = "ruleId"
        private val instance = UpdatePref()

        @JvmStatic
        fun getInstance() = instance
    }
}
