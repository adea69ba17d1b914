package com.duowan.momentmodule

import android.content.Context
import com.duowan.momentmodule.api.IMomentAPI
import com.duowan.momentmodule.api.IMomentManger
import com.duowan.momentmodule.core.MomentManager

/** Makes the managers that send the module's requests, each bound to an app id. */
class MomentApiImpl : IMomentAPI {
    /**
     * Every call makes a new manager; none is cached or shared here.
     */
    override fun createMomentManger(context: Context, appId: Long): IMomentManger = MomentManager(context, appId)
}
