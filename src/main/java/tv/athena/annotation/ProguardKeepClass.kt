package tv.athena.annotation

/** Marks a class whose members are reached by reflection (JSON, binders) and must be kept. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class ProguardKeepClass
