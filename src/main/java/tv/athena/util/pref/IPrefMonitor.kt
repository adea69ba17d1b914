package tv.athena.util.pref

/** Told when a preference string over 300 characters is stored, with the key and the preference's name. */
interface IPrefMonitor {
    /**
     * prefName tells which preference file the key belongs to.
     */
    fun onPutOverLengthString(key: String, value: String, prefName: String)
}
