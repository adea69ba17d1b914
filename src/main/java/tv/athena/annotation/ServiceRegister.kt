package tv.athena.annotation

import kotlin.reflect.KClass

/** Names the service interface that the annotated class implements for AxisCenter. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ServiceRegister(val serviceInterface: KClass<*>)
