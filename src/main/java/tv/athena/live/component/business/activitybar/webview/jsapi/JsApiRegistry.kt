/*
 * Keeps JS API modules by string key in a concurrent map; releaseAll releases every module, then
 * empties the map.
 */
package tv.athena.live.component.business.activitybar.webview.jsapi

import java.util.concurrent.ConcurrentHashMap

import tv.athena.live.api.activitybar.service.IJsApiModule

object JsApiRegistry {

    private val modules = ConcurrentHashMap<String, IJsApiModule>()

    fun releaseAll() {
        modules.forEach { it.value.release() }
        modules.clear()
    }
}
