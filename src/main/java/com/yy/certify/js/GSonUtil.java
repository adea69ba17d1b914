/*
 * Holds one shared Gson instance, built from a configured builder when the class loads, which the
 * bridge classes use to turn result objects into JSON text.
 */
package com.yy.certify.js;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GSonUtil {
    private static GsonBuilder gsonBuilder = new GsonBuilder();
    private static Gson gson = new Gson();

    static {
        gsonBuilder.setDateFormat(1);
        gson = gsonBuilder.create();
    }

    public static Gson getGSon() {
        return gson;
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

}
