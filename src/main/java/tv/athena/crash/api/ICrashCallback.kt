/*
 * Declares crash hooks that receive a native-crash flag and nullable dump, symbol and syslog file
 * paths.
 */
package tv.athena.crash.api

interface ICrashCallback {
    fun preCrashCallback(isNativeCrash: Boolean, dumpFile: String?, dumpSymbolFile: String?, syslogFile: String?)

    /**
     * Unlike preCrashCallback, this hook and afterCrashCallback also receive a nullable crash id.
     */
    fun crashCallback(crashId: String?, isNativeCrash: Boolean, dumpFile: String?, dumpSymbolFile: String?, syslogFile: String?)

    fun afterCrashCallback(crashId: String?, isNativeCrash: Boolean, dumpFile: String?, dumpSymbolFile: String?, syslogFile: String?)

}
