package tv.athena.annotation

/**
 * Marks a method that receives the SlyMessage of its single parameter's type.
 * scheduler: 0 delivers on the main thread, 1 on the IO thread; sync delivers on the posting thread.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class MessageBinding(val scheduler: Int = 0, val sync: Boolean = false, val delay: Long = 0L)
