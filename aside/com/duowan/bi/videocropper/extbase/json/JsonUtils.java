package com.duowan.bi.videocropper.extbase.json;

import com.google.gson.c;
import com.google.gson.d;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * One shared instance, built once at class load, is used by toJson(Object) and fromJson.
     */
    public static final c GSON = new d().a().b();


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
    public static String toJson(c gson, Object obj) {
        return gson.b(obj);
    }

    /**
     * Takes a Type so callers can pass generic target types.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.a(json, type);
    }

}
