package com.galbeto.live.core.businessmanager

import androidx.lifecycle.LifecycleOwner
import com.galbeto.live.core.IBaseApi
import com.galbeto.live.core.base.BaseViewModel

/**
 * The APIs of one room activity's modules. Each view model given to [init] gets this manager and
 * adds its APIs in onInit; an API is created when added and destroyed with the manager.
 */
class ActivityApiManager {
    private val apis = ArrayList<IBaseApi>()

    fun init(owner: LifecycleOwner, vararg viewModels: BaseViewModel) {
        viewModels.forEach {
            it.manager = this
            it.onInit(owner)
        }
    }

    fun addApi(api: IBaseApi) {
        // Created at once. Adding the same API twice keeps it twice, and it is destroyed twice.
        apis.add(api)
        api.onCreate()
    }

    /**
     * The first added API of that class or a subclass wins.
     */
    fun <T : IBaseApi> getApi(apiClass: Class<T>): T? = apis.firstOrNull { apiClass.isInstance(it) }?.let { apiClass.cast(it) }

    fun onDestroy() {
        // Copied and cleared first, so an onDestroy that calls back into the manager cannot change
        // the list being walked. APIs are destroyed in the order added.
        val all = ArrayList(apis)
        apis.clear()
        all.forEach { it.onDestroy() }
    }
}
