package tv.athena.util.pref

import android.content.SharedPreferences

/** Typed access to one SharedPreferences file; each write is applied at once. */
open class BasePref(protected val preferences: SharedPreferences) {
    /**
     * apply writes to disk in the background, but the value can be read back at once.
     */
    open fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    /**
     * Gives null when the key is absent.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    fun contains(key: String): Boolean = preferences.contains(key)

    fun remove(key: String) = preferences.edit().remove(key).apply()
}
