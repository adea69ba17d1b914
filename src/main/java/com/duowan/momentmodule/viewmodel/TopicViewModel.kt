/*
 * Loads the topic list through the moment manager and publishes each result on topicList; the
 * request carries only the uid from AuthModelHolder.
 */
package com.duowan.momentmodule.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.duowan.momentmodule.MomentModule
import com.duowan.momentmodule.api.IMomentAPI
import com.duowan.momentmodule.api.vo.DataWrap

import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.util.AppContext

class TopicViewModel : ViewModel() {
    /**
     * Null when no IMomentAPI service is registered, in which case fetchTopicList does nothing and
     * topicList stays unset.
     */
    private val momentManger =
        AxisCenter.getService(IMomentAPI::class.java)?.createMomentManger(AppContext.getContext(), MomentModule.instance.getManagerConfig())

    val topicList = MutableLiveData<DataWrap<com.yy.spf.proto.nano.SpfAsyncdynamic.Batch>>()

    fun fetchTopicList(owner: LifecycleOwner) {
        momentManger?.getTopicList(owner, object : Observer<Any?> {
            override fun onChanged(t: Any?) {
                onResult(t as DataWrap<com.yy.spf.proto.nano.SpfAsyncdynamic.Batch>?)
            }

            fun onResult(data: DataWrap<com.yy.spf.proto.nano.SpfAsyncdynamic.Batch>?) {
                // setValue throws off the main thread, and each call replaces the previous list.
                topicList.setValue(data)
            }


        }) {
            it.to = AuthModelHolder.getUid()
        }
    }
}
