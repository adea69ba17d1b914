/*
 * Subclassing TypeToken fixes the generic type in the class signature, where Gson can read it at
 * runtime despite erasure.
 */
package tv.athena.live.component.business.activitybar.webview.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * Type token that lets Gson read a JSON array of objects as ArrayList<Map<String, Object>>.
 */
final class MapListType extends TypeToken<ArrayList<Map<String, Object>>> {
        MapListType() {
        }
    }
