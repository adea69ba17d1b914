/*
 * Provides one process-wide preferences wrapper, built lazily over the private "CommonPref"
 * SharedPreferences file from the app context. Writes go through BasePref. String writes are also
 * checked against a length limit and reported to the monitor when one is set.
 */
package tv.athena.util.pref

import android.content.Context
import android.content.SharedPreferences
import tv.athena.util.AppContext

class CommonPref private constructor(preferences: SharedPreferences) : BasePref(preferences) {
    private var monitor: IPrefMonitor? = null
    override fun putString(key: String, value: String) {
        super.putString(key, value)
        if (monitor != null) {
            // Only values longer than 300 characters are reported: 301 characters triggers a
            // report, exactly 300 does not. The value is stored before this check in both cases.
            if (value.length > 300) {
                monitor!!.onPutOverLengthString(key, value, "CommonPref")
            }
        }
    }


    companion object {
        @Volatile
        @JvmStatic var instance: CommonPref? = null

        /**
         * Returns the same instance as getOrCreateInstance.
         */
        @JvmStatic
        fun getSharedInstance(): CommonPref? {
            return getOrCreateInstance()
        }

        /**
         * 获取共享CommonPreferences实例，如果实例不存在则创建一个默认的
         *
         * @return
         */
        @JvmStatic
        fun getOrCreateInstance(): CommonPref? {
            // The volatile field lets this unlocked check skip the lock once the instance exists.
            // The second check inside the lock stops two threads from both creating an instance.
            if (instance == null) {
                synchronized(CommonPref::class.java) {
                    if (instance == null) {
                        val sp: SharedPreferences = AppContext.getContext().getSharedPreferences("CommonPref", Context.MODE_PRIVATE)
                        instance = CommonPref(sp)
                    }
                }
            }
            return instance
        }
    }
}
