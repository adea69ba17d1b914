/*
 * Callback that receives the new value when a watched config key changes.
 */
package tv.athena.config.manager.event

/**
 * 满足侵入更低的方式
 */
interface ConfigKeyChangedCallBack {

    fun keyChanged(valuse: String)
}
