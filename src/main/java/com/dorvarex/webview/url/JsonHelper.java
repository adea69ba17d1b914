/*
 * Wraps one shared Gson instance built with HTML escaping turned off, so characters such as < and
 * = are written literally instead of as unicode escapes. fromJson hands straight to Gson, while
 * toJson turns any failure into a logged "{}". NumberSerializer wraps each Number as a
 * JsonPrimitive.
 */
package com.dorvarex.webview.url;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class JsonHelper {
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private static class NumberSerializer implements JsonSerializer<Number> {
        private NumberSerializer() {
        }

        @Override
        public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeNumber(src, typeOfSrc, context);
        }

        public JsonElement serializeNumber(Number src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    public static <T> T fromJson(String json, final Class<T> clazz) {
        // Unlike toJson, errors here are not caught, so malformed JSON throws to the caller.
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Throwable e) {
            tv.athena.klog.api.KLog.e("JsonParser", "jsmith", e);
            // Callers get an empty object on failure, even when the input would have serialized to
            // an array or a primitive.
            return "{}";
        }
    }
}
