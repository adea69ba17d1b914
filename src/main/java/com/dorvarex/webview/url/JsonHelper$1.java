/*
 * A Gson TypeToken subclass over Object with an empty constructor.
 */
package com.dorvarex.webview.url;

final class JsonHelper$1 extends com.google.gson.reflect.TypeToken<Object> {
    JsonHelper$1() {
    }
}
