package com.dorvarex.webview.url;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.j;

import java.lang.reflect.Type;

public class JsonHelper {
    public static com.google.gson.c gson = new com.google.gson.d().a().b();

    private static class NumberSerializer implements JsonSerializer<Number> {
        private NumberSerializer() {
        }

        @Override
        public com.google.gson.f serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeNumber(src, typeOfSrc, context);
        }

        public com.google.gson.f serializeNumber(Number src, Type typeOfSrc, JsonSerializationContext context) {
            return new j(src);
        }
    }

    public static <T> T fromJson(String json, final Class<T> clazz) {
        return gson.a(json, clazz);
    }

    /**
     * Any Throwable is logged and turned into "{}", so the caller always gets a string. fromJson
     * has no such guard and lets its errors reach the caller.
     */
    public static String toJson(Object object) {
        try {
            return gson.b(object);
        } catch (Throwable e) {
            tv.athena.klog.api.b.a("JsonParser", "jsmith", e, new Object[0]);
            return "{}";
        }
    }
}
