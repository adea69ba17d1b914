package com.dorvarex.datinglive.framework.util

/**
 * Reflection helpers.
 */
object ReflectUtil {
    /** Sets the named field, declared on the object's class or a superclass; false when none is found. */
    fun setFieldValue(target: Any, name: String, value: Any?): Boolean {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            try {
                // getDeclaredField sees only the class's own fields, so the loop climbs through
                // superclasses. isAccessible lets private fields be set.
                type.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
                return true
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            }
        }
        return false
    }
}
