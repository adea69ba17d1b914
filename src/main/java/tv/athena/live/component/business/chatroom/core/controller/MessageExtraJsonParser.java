/*
 * Converts a JSON object whose values are string-to-string objects into nested HashMaps with Gson,
 * returning null when parsing fails.
 */
package tv.athena.live.component.business.chatroom.core.controller;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import static tv.athena.live.utils.AthliveLog.logInfo;

public class MessageExtraJsonParser {

    private static String logTag = "MessageExtraJsonToHashMap";

    public static HashMap<String, HashMap<String, String>> parse(String extra) {

        try {

            Gson json = new Gson();

            // The anonymous TypeToken keeps the nested generic type at run time; malformed text or
            // a value of another shape throws, and the catch turns that into null, as does null
            // input.
            Type type = new TypeToken<HashMap<String, HashMap<String, String>>>() {
            }.getType();

            HashMap<String, HashMap<String, String>> map =
                    (HashMap<String, HashMap<String, String>>) (json.fromJson(extra, type));


            return map;

        } catch (Throwable throwable) {

            logInfo(logTag, "covert error");
        }

        return null;
    }

}
