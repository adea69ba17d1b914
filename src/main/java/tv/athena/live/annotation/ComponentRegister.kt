/*
 * Tags a class with a description, kept in compiled output but not readable by reflection.
 */
package tv.athena.live.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ComponentRegister(val description: String)
