/*
 * Shared Gson serialization helpers with HTML escaping turned off, so characters such as <, > and
 * & are written as-is instead of as unicode escapes.
 */
package com.duowan.bi.videocropper.extbase.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtils {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();


    /**
     * @param obj Javabean的对象
     * @return json
     */
    public static String toJson(Object obj) {
        return toJson(GSON, obj);
    }


    /**
     * 使用传入的gson对象序列化
     *
     * @param gson
     * @param obj
     * @return json
     */
    public static String toJson(Gson gson, Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Takes a Type so that generic targets, such as a parameterized list, can be parsed.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

}
