package tv.athena.util

import java.util.concurrent.TimeUnit

/** Time units under the names the framework reads them by. */
object TimeUtil2 {
    /** The unit of the shortest gap between two config refreshes. */
    @JvmField
    val TimeUnits: TimeUnit = TimeUnit.MINUTES

    /**
     * Changing this unit changes every interval that is counted in it.
     */
    @JvmField
    val Hours: TimeUnit = TimeUnit.HOURS
}
