/*
 * Holds one shared Gson built with HTML escaping disabled, so characters such as <, > and & are
 * written literally rather than as Unicode escapes. toJson serializes any object with it, and if
 * serialization throws it logs the error and returns "{}".
 */
package tv.athena.live.component.business.activitybar.webview.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import tv.athena.live.utils.AthliveLog;

public class JsonParser {

    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object src) {
        try {
            return gson.toJson(src);
        } catch (Throwable e) {
            AthliveLog.logErrorWithThrowable("JsonParser", "jdoe", e);
            return "{}";
        }
    }


    /**
     * Serializes any Number by wrapping it unchanged in a JsonPrimitive.
     */
    private static class NumberSerializer implements JsonSerializer<Number> {

        @Override
        public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
            return serializeNumber(src, typeOfSrc, context);
        }

        public JsonElement serializeNumber(Number src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }
}
