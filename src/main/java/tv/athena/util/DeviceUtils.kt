package tv.athena.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.Locale

/** Facts about the device: system version, model, locale and ids. */
object DeviceUtils {
    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getMachine(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getCountry(): String = Locale.getDefault().country

    /**
     * From Android 8 ANDROID_ID differs per signing key and user, and changes on factory reset;
     * null gives "".
     */
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** A stable id of this device for this app: its Android id. */
    @JvmStatic
    fun getDeviceId(context: Context): String = getAndroidId(context)
}
