package tv.athena.util

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/** Reflection helpers for the HTTP service: raw classes, type arguments and supertypes of generic types. */
object TypeUtils {
    /** A service given to IHttpService.create must be an interface that extends no other. */
    @JvmStatic
    fun checkService(service: Class<*>) {
        require(service.isInterface) { "API declarations must be interfaces." }
        require(service.interfaces.isEmpty()) { "API interfaces must not extend other interfaces." }
    }

    /**
     * A generic array gives the array class of its raw component, e.g. List<String>[] gives
     * List[]; a type variable gives Object.
     */
    @JvmStatic
    fun getRawType(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is GenericArrayType -> java.lang.reflect.Array.newInstance(getRawType(type.genericComponentType), 0).javaClass
        is TypeVariable<*> -> Any::class.java
        is WildcardType -> getRawType(type.upperBounds[0])
        else -> throw IllegalArgumentException("Unexpected type $type")
    }

    /** The index-th type argument, with a wildcard replaced by its bound. */
    @JvmStatic
    fun getTypeArgument(index: Int, type: ParameterizedType): Type {
        // Throws IndexOutOfBoundsException when index is past the argument count.
        val arg = type.actualTypeArguments[index]
        // A lower bound wins: ? super Foo and ? extends Foo both give Foo, and a bare ? gives
        // Object.
        return if (arg is WildcardType) (arg.lowerBounds.firstOrNull() ?: arg.upperBounds[0]) else arg
    }

    /** The result type of a method returning R<T> (IRequest<T>, Observable<T>, ...): T. */
    @JvmStatic
    fun getCallResponseType(returnType: Type): Type {
        // A raw return type, e.g. an IRequest with no type argument, is rejected here.
        require(returnType is ParameterizedType) { "Return type must be parameterized as Call<Foo>: $returnType" }
        return getTypeArgument(0, returnType)
    }

    /** How [type], of raw class [rawType], sees its supertype [toResolve], e.g. Map<String, String> for a HashMap. */
    @JvmStatic
    fun getSupertype(type: Type, rawType: Class<*>, toResolve: Class<*>): Type {
        if (rawType == toResolve) return type
        // Interfaces are searched depth-first, taking the first one assignable to toResolve.
        if (toResolve.isInterface) {
            rawType.interfaces.forEachIndexed { i, it ->
                if (toResolve.isAssignableFrom(it)) return getSupertype(rawType.genericInterfaces[i], it, toResolve)
            }
        }
        // Reaching a class with no superclass returns the bare toResolve class, without type
        // arguments.
        val superclass = rawType.superclass ?: return toResolve
        return getSupertype(rawType.genericSuperclass, superclass, toResolve)
    }
}
