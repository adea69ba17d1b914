/*
 * Registers this class as the GiftLiveApi implementation. onCreate fetches the GiftLiveViewModel
 * scoped to the given activity and subscribes it to broadcasts for the sid, so repeated calls
 * within one activity reach the same view model.
 */
package com.dorvarex.datinglive.revenue.giftbar

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.reven.GiftLiveApi
import com.dorvarex.datinglive.revenue.giftbar.viewmodel.GiftLiveViewModel
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = GiftLiveApi::class)
class GiftLiveApiImpl : GiftLiveApi {
    override fun onCreate(activity: FragmentActivity, sid: Long) {
        val model = ViewModelProviders.of(activity).get(GiftLiveViewModel::class.java)
        model?.subscribeBroadcast(sid)
    }
}
