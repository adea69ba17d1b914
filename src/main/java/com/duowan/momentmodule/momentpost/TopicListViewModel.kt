/*
 * Fetches topics through a moment manager from the AxisCenter service registry and publishes them
 * as LiveData. loadTopics sends a request addressed to the current user's uid. Its observer wraps
 * each returned item in a TopicItem, or posts null when the response, its data or its items are
 * missing or empty.
 */
package com.duowan.momentmodule.momentpost

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.duowan.momentmodule.MomentModule
import com.duowan.momentmodule.api.IMomentAPI
import com.duowan.momentmodule.common.pojo.TopicItem
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

class TopicListViewModel(application: Application) : AndroidViewModel(application) {
    private val topicList = MutableLiveData<List<TopicItem>>()
    /**
     * Null when no IMomentAPI service is registered; loadTopics then does nothing and topicList
     * keeps its value.
     */
    private val manager =
        AxisCenter.getService(IMomentAPI::class.java)
            ?.createMomentManger(application, MomentModule.config.getManagerConfig())

    fun getTopicList(): MutableLiveData<List<TopicItem>> = topicList
    fun loadTopics(lifecycleOwner: LifecycleOwner) {
        manager?.getTopicList(lifecycleOwner, Observer { response ->
            val batchTopics = response?.data
            if (batchTopics?.items?.isNotEmpty() == true) {
                val result = ArrayList<TopicItem>()
                batchTopics?.items?.forEach { result.add(TopicItem(it)) }
                getTopicList()?.value = result
            } else {
                getTopicList()?.value = null
            }
        }) {
            it.to = AuthModelHolder.getUid()
        }
    }


}
