package tv.athena.live.base.manager

import androidx.collection.ArrayMap

/** One component to load: its class and the extras it is started with. */
class ComponentInfo {
    /**
     * Both are null until set.
     */
    var componentClass: Class<*>? = null
    var extras: ArrayMap<String, Int>? = null
}
