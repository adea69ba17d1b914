package tv.athena.util

import java.util.Locale

/**
 * The country is empty when the default locale carries none, e.g. a language-only locale.
 */
object CountryUtils {
    /** The device's country, as an ISO 3166 code. */
    fun getCountryCode(): String = Locale.getDefault().country
}
