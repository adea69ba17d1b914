package tv.athena.util.permissions.helper

/** What runs when a permission request or setting page ends, with its result. */
interface Action<T> {
    /**
     * data has the same type T that the request it is attached to hands back.
     */
    fun onAction(data: T)
}
