package com.dorvarex.datinglive.operation

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dorvarex.datinglive.operation.helper.SevenPrizeEntranceHelper
import com.dorvarex.datinglive.operation.helper.SpringFestivalActivityHelper
import com.dorvarex.datinglive.operation.ui.ActionsActivity
import com.dorvarex.datinglive.operation.ui.SmashEggFragment
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = IOperationApi::class)
class OperationApiImpl : IOperationApi {
    /**
     * Delegates to the shared SpringFestivalActivityHelper.
     */
    override fun initSpringFestivalBroadcast() {
        SpringFestivalActivityHelper.onSubscribe()
    }

    /**
     * The entrance belongs to the helper singleton, so release() must be called to dismiss it.
     */
    override fun init7DaysPrize(activity: FragmentActivity) {
        SevenPrizeEntranceHelper.loadEntrance(activity)
    }

    /**
     * Only dismisses the seven-day prize entrance, not the spring festival broadcast registration.
     */
    override fun release() {
        SevenPrizeEntranceHelper.dismissEntrance()
    }

    /**
     * The defaults of -1 for sid and uid come from the interface declaration.
     */
    override fun toActionsPage(act: Activity, actionId: Long, from: Int, sid: Long, uid: Long) =
        ActionsActivity.start(act, actionId, from, sid, uid)

    /**
     * The same tag names the fragment and its back stack entry, so Back pops this one fragment.
     */
    override fun showSmashEggFragment(fm: FragmentManager, containerId: Int, url: String, sid: Long) {
        // The fragment is added, not replaced, so the views under it in containerId stay in place.
        SmashEggFragment.run {
            fm.beginTransaction()
                .add(containerId, newInstance(url, sid), "SmashEggFragment")
                .addToBackStack("SmashEggFragment")
                .commit()
        }
    }
}
