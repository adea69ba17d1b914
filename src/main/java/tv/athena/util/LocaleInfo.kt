package tv.athena.util

import java.util.Locale

/** The device's locale, as the codes that the service, login and revenue configs take. */
object LocaleInfo {
    /** The ISO 3166 country code, e.g. "CN". */
    @JvmStatic
    fun country(): String = CountryUtils.getCountryCode()

    /** The ISO 639 language code, e.g. "zh". */
    @JvmStatic
    fun language(): String = Locale.getDefault().language
}
