package com.dorvarex.datinglive.commonbusiness.service

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

interface IMessageCallback3<R> {
    /**
     * response may be null even on success.
     */
    fun onMessageSuccess(response: R?, code: Int, msg: String)
    /**
     * ex may be null, so rely on errorCode.
     */
    fun onMessageFail(errorCode: Int, ex: DlThrowable?)
}

/** The result type that the listener's class declares for IMessageCallback3, or null when it is left generic. */
internal fun IMessageCallback3<*>.declaredResultType(): Type? {
    var cls: Class<*>? = javaClass
    while (cls != null) {
        for (t in cls.genericInterfaces + cls.genericSuperclass) {
            if (t is ParameterizedType && t.rawType == IMessageCallback3::class.java) {
                val arg = t.actualTypeArguments[0]
                return if (arg is TypeVariable<*>) null else arg
            }
        }
        cls = cls.superclass
    }
    return null
}
