/*
 * Process-wide registry of JS API modules keyed by module name, backed by a concurrent map.
 */
package com.dorvarex.webview.api

import java.util.concurrent.ConcurrentHashMap

object JsApiRegistry {

    private var modules : MutableMap<String, IJsApiModule> = ConcurrentHashMap()

    fun getModules() : Map<String, IJsApiModule> {
        return modules
    }

    fun registerModule(iApiModule: IJsApiModule) {
        // Registering a name that is already present releases the replaced module before the new
        // one is stored.
        modules.remove(iApiModule.moduleName())?.release()
        modules[iApiModule.moduleName()] = iApiModule
    }


}
