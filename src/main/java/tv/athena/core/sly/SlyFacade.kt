/*
 * Static entry point that forwards post, subscribe and unsubscribe directly to SlyBridge,
 * returning its results unchanged.
 */
package tv.athena.core.sly

/**
 * Provide service for the Athena MessageBus framework.
 */
class SlyFacade {

    companion object {
        fun post(slyMessage: SlyMessage) {
            SlyBridge.post(slyMessage)
        }

        fun subscribe(observer: Any): Boolean {
            return SlyBridge.subscribe(observer)
        }

        fun unsubscribe(observer: Any): Boolean {
            return SlyBridge.unsubscribe(observer)
        }
    }

}
