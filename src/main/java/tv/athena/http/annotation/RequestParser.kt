/*
 * Translates annotations on a service method and its parameters into calls on a RequestBuilder2.
 * applyMethodAnnotation sets the HTTP verb and builds the URL from a mapped base address plus the
 * annotation path. applyParameters handles one argument at a time, using that parameter's
 * annotations, its declared generic type and its runtime value. Declared types are checked before
 * values are added. A mismatch raises IllegalArgumentException through createParamException.
 */
package tv.athena.http.annotation

import android.util.Log

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import tv.athena.http.RequestBuilder2
import tv.athena.http.api.IMultipartBody
import tv.athena.http.api.annotations.Body
import tv.athena.http.api.annotations.DELETE
import tv.athena.http.api.annotations.Field
import tv.athena.http.api.annotations.FieldMap
import tv.athena.http.api.annotations.Get
import tv.athena.http.api.annotations.GetParam
import tv.athena.http.api.annotations.GetParamMap
import tv.athena.http.api.annotations.Header
import tv.athena.http.api.annotations.HeaderMap
import tv.athena.http.api.annotations.PUT
import tv.athena.http.api.annotations.Part
import tv.athena.http.api.annotations.PartList
import tv.athena.http.api.annotations.Post
import tv.athena.http.api.annotations.PostParam
import tv.athena.http.api.annotations.PostParamMap
import tv.athena.http.api.annotations.Query
import tv.athena.http.api.annotations.QueryMap
import tv.athena.http.api.annotations.Url
import tv.athena.util.TypeUtils

/**
 * description：请求参数化AOP解析类
 */
internal object RequestParser {

    private val httpPrefix = "http:"

    private val httpsPrefix = "https:"

    /**
     * A URL already starting with https: is returned as is. Otherwise, and only when forceHttps is
     * set, the first http: becomes https:. An empty base stays empty.
     */
    private fun toHttps(url: String, forceHttps: Boolean): String {
        if (url.startsWith(httpsPrefix)) {
            return url
        }
        return if (forceHttps) {
            url.replaceFirst(httpPrefix, httpsPrefix)
        } else {
            url
        }
    }

    /**
     * An annotation that is none of the four keeps the defaults: GET, an empty mapping key and an
     * empty path. A null map or an absent key gives an empty base, so the URL is just the path.
     * Only the base is upgraded to https: and the path is appended unchanged; for example, a
     * mapped base starting http: plus path v1/list gives a URL starting https: and ending v1/list.
     */
    fun <T> applyMethodAnnotation(request: RequestBuilder2<T>, annotation: Annotation, map: Map<String, String>?, forceHttps: Boolean) {
        var method = "GET"
        var mappingKey: String = ""
        var path: String = ""
        when (annotation) {
            is Get -> {
                method = "GET"
                mappingKey = annotation.baseUrlMapping
                path = annotation.url
            }
            is Post -> {
                method = "POST"
                mappingKey = annotation.baseUrlMapping
                path = annotation.url
            }
            is PUT -> {
                method = "PUT"
                mappingKey = annotation.baseUrlMapping
                path = annotation.url
            }
            is DELETE -> {
                method = "DELETE"
                mappingKey = annotation.baseUrlMapping
                path = annotation.url
            }
        }
        val baseUrl = map?.get(mappingKey) ?: ""

        request.setMethod(method).setUrl(toHttps(baseUrl, forceHttps) + path)
    }

    /**
     * Every annotation on the parameter is applied in array order, so one argument can feed
     * several targets.
     */
    fun <T> applyParameters(request: RequestBuilder2<T>, annotations: Array<Annotation>, type: Type, value: Any?) {
        for (annotation in annotations) {
            applyParameter(request, annotation, type, value)
        }
    }

    private fun <T> applyParameter(request: RequestBuilder2<T>, annotation: Annotation, type: Type, value: Any?) {
        // Type checks use the raw class of the declared parameter type, not the runtime value;
        // @Part is the exception and checks the value itself.
        val rawType = TypeUtils.getRawType(type)
        // @Url replaces the base URL with the argument's string form.
        if (annotation is Url) {
            if (rawType != String::class.java) {
                throw createParamException("@Url  must be of type String: $rawType")
            }
            request.setBaseUrl(value.toString())
        } else if (annotation is Header) {
            if (rawType != String::class.java) {
                throw createParamException("@Header  must be of type String: $rawType")
            }
            val key = annotation.key
            val headerValue = value as String
            request.addHeader(key, headerValue)

        } else if (annotation is HeaderMap) {
            checkMapType(rawType, type)
            request.addHeaders(value as Map<String, String>)
        } else if (annotation is PostParam) {
            // PostParam and Field both add a form parameter, and GetParam and Query both add a
            // query parameter, each using the argument's toString.
            request.addFormParam(annotation.key, value.toString())
        } else if (annotation is PostParamMap) {
            checkMapType(rawType, type)
            request.addFormParams(value as Map<String, String>)
        } else if (annotation is GetParam) {
            request.addParam(annotation.key, value.toString())
        } else if (annotation is GetParamMap) {
            checkMapType(rawType, type)
            request.addParams(value as Map<String, String>)
        } else if (annotation is Part) {
            // The multipart type is set before the value check, so it is already applied if the
            // check throws.
            request.setMultiPartType(annotation.multipartType)
            if (value !is IMultipartBody) {
                throw createParamException("@Part  must be of type MultipartBody: $rawType")
            }
            request.addMultipart(value)
        } else if (annotation is PartList) {
            request.setMultiPartType(annotation.multipartType)
            // The raw class must be a List, and its resolved List supertype must carry a type
            // argument whose raw class is IMultipartBody or a subtype. For example,
            // List<IMultipartBody> passes and a raw List fails.
            if (!List::class.java.isAssignableFrom(rawType)) {
                throw createParamException("List parameter type must be List")
            }
            // 获取泛型类型
            val listType = TypeUtils.getSupertype(type, rawType!!, List::class.java)
            if (listType !is ParameterizedType) {
                throw createParamException("List must include generic types (e.g., List<IMultipartBody>)")
            }
            if (!IMultipartBody::class.java.isAssignableFrom(TypeUtils.getRawType(TypeUtils.getTypeArgument(0, listType)))) {
                throw createParamException("PartList   must be of type IMultipageBody -> Type ${TypeUtils.getTypeArgument(0, listType)}")
            }
            request.addMultiparts(value as List<IMultipartBody>)
        } else if (annotation is Field) {
            request.addFormParam(annotation.key, value.toString())
        } else if (annotation is FieldMap) {
            checkMapType(rawType, type)
            request.addFormParams(value as Map<String, String>)
        } else if (annotation is Query) {
            request.addParam(annotation.key, value.toString())
        } else if (annotation is QueryMap) {
            checkMapType(rawType, type)
            request.addParams(value as Map<String, String>)
        } else if (annotation is Body) {
            // A null body argument is skipped, leaving any body set earlier in place.
            value?.let {
                request.setBody(value)
            }
        } else {
            // Unrecognised annotations are only logged and do not stop processing of the remaining
            // ones.
            Log.e("HttpService:", "else ----------------------->annotation:${annotation!!::class.java.name}")
        }

    }

    /**
     * Key and value types must equal String exactly, so Map<String, Any>, Map<Int, String> and a
     * Map declared without type arguments all fail.
     */
    private fun checkMapType(rawType: Class<*>?, type: Type) {
        if (!Map::class.java.isAssignableFrom(rawType)) {
            throw createParamException("Map parameter type must be Map")
        }
        val mapType = TypeUtils.getSupertype(type, rawType!!, Map::class.java)
        if (mapType !is ParameterizedType) {
            throw createParamException("Map must include generic types (e.g., Map<String, String>)")
        }
        val keyType = TypeUtils.getTypeArgument(0, mapType)
        val valueType = TypeUtils.getTypeArgument(1, mapType)
        if (String::class.java != keyType
            || String::class.java != valueType
        ) {
            throw createParamException("Map keys or values must be of type String -> keyType:" +
                    "${keyType} ,valueType ${valueType}")
        }
    }


    /**
     * These helpers build an IllegalArgumentException with no cause. The message is passed through
     * String.format with the given args, and createParamException appends the parameter suffix
     * before formatting.
     */
    private fun createException(message: String, vararg args: Any?): RuntimeException {
        return formatException(null, message, *args)
    }

    private fun formatException(e: Throwable?, message: String, vararg args: Any?): RuntimeException {
        return IllegalArgumentException(String.format(message, *args), e)
    }

    private fun createParamException(message: String, vararg args: Any?): RuntimeException {
        return createException(message + " (parameter #" + ")", *args)
    }

}
