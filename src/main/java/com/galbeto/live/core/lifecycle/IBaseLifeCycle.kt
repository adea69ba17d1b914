/*
 * Declares a module lifecycle contract with paired create and destroy callbacks.
 */
package com.galbeto.live.core.lifecycle

/**
 * 模块生命周期接口
 */
interface IBaseLifeCycle {

    fun onCreate()

    fun onDestroy()
}
