package tv.athena.config.manager.data

/** Which configs a request asks for: "all" of them. */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class BssMode
