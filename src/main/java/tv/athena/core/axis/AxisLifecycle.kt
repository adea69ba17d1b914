package tv.athena.core.axis

/** A service told when AxisCenter creates it. */
interface AxisLifecycle {
    fun init()

    /**
     * Undoes what init() set up.
     */
    fun unInit()
}
