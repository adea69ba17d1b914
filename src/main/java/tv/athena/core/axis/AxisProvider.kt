package tv.athena.core.axis

/** Builds the implementation of a service interface; found by AxisServiceRegistry as "<interface>$$AxisBinder". */
interface AxisProvider<T> {
    /**
     * Called with the interface class; implementations may ignore clazz and return a new instance.
     */
    fun buildAxisPoint(clazz: Class<T>): T
}
