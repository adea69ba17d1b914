/*
 * A TypeToken subclass that carries its List type argument past erasure for Gson. It holds no
 * state.
 */
package tv.athena.live.component.business.activitybar.webview.util;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token that lets Gson read a JSON array as List<String>.
 */
final class StringListType extends TypeToken<List<String>> {
        StringListType() {
        }
    }
