/*
 * Declares the request annotations for interfaces passed to IHttpService.create. All of them are
 * kept at runtime so they can be read by reflection. Four annotations mark functions and set the
 * HTTP method, an optional url and a baseUrlMapping key. The rest mark value parameters:
 * single-value forms carry a key naming the header or field, Map forms carry no key of their own,
 * and Part and PartList carry a multipart type.
 */
package tv.athena.http.api.annotations

/**
 * An object with no members; the annotations below are top-level declarations beside it.
 */
object Annotations

/** Request methods of an IHttpService.create interface: url is appended to the base URL mapped by baseUrlMapping. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Get(val url: String = "", val baseUrlMapping: String = "")

/**
 * Post, PUT and DELETE have the same two parameters as Get, with empty-string defaults.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Post(val url: String = "", val baseUrlMapping: String = "")

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PUT(val url: String = "", val baseUrlMapping: String = "")

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DELETE(val url: String = "", val baseUrlMapping: String = "")

/** Parameters: the full URL, headers, query and form fields, multipart files and the raw body. */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Url

/**
 * Header and the keyed parameter annotations below name the entry through key; their Map
 * counterparts carry nothing.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Header(val key: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class HeaderMap

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class GetParam(val key: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class GetParamMap

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Query(val key: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryMap

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class PostParam(val key: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class PostParamMap

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Field(val key: String)

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldMap

/**
 * multipartType defaults to "multipart/form-data" for Part and PartList alike, so callers override
 * it only for another multipart type.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Part(val multipartType: String = "multipart/form-data")

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class PartList(val multipartType: String = "multipart/form-data")

/**
 * Takes no arguments: the parameter itself is the request body.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Body
