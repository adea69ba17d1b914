/*
 * Builds each service once per interface class and caches it; a miss locks on the class, rechecks
 * the cache, then asks a generated provider for the service and calls init() when it is an
 * AxisLifecycle.
 */
package tv.athena.core.axis

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

class AxisServiceRegistry {
    companion object {
        private val serviceCache = ConcurrentHashMap<Class<*>, Any>()

        fun <T> getService(clazz: Class<T>): T? {
            var service = serviceCache[clazz]
            if (service == null) {
                synchronized(clazz) {
                    try {
                        service = serviceCache[clazz]
                        if (service == null) {
                            // For a.b.Foo this loads a.b.Foo$$AxisBinder; a missing class, or a
                            // provider giving null so the !! throws, ends in the catch and returns
                            // null without caching.
                            val provider = Class.forName(clazz.canonicalName + "\$\$AxisBinder")
                                .newInstance()
                            service = (provider as? AxisProvider<T>)?.buildAxisPoint(clazz)
                            (service as? AxisLifecycle)?.init()
                            serviceCache[clazz] = service!!
                        }
                    } catch (e: Exception) {//todo Class.forName 性能较差
                        Log.e("AxisCenter", "newInstance Axis Service fail, $e")
                        return null
                    }
                }
            }
            return service as? T
        }
    }
}
