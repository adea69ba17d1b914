/*
 * Null-safe emptiness and equality checks; null always counts as empty.
 */
package tv.athena.util

/** Small null-safe checks used across the framework. */
object FP {
    @JvmStatic
    fun empty(s: CharSequence?): Boolean = s == null || s.isEmpty()

    @JvmStatic
    fun empty(c: Collection<*>?): Boolean = c == null || c.isEmpty()

    @JvmStatic
    fun empty(m: Map<*, *>?): Boolean = m == null || m.isEmpty()

    @JvmStatic
    fun empty(a: Array<*>?): Boolean = a == null || a.isEmpty()

    /**
     * Kotlin == is null-safe: two nulls are equal, and equals runs otherwise.
     */
    @JvmStatic
    fun eq(a: Any?, b: Any?): Boolean = a == b
}
