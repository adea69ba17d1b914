package com.dorvarex.datinglive.hiido

import android.content.Context
import com.dorvarex.datinglive.hiido.api.IHiido
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.defs.obj.Property
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext

/** The app's analytics service over the Hiido SDK: the device id (hdid) it assigns, and events logged. */
class HiidoService : IHiido {
    private var context: Context? = null

    override fun init(context: Context) {
        this.context = context.applicationContext
    }

    override fun sendEvent(eventId: String, label: String, property: Property?) {
        KLog.debug("Hiido", "event $eventId $label")
    }

    override fun reportStatisticContent(act: String, content: Map<String, String>) {
        KLog.debug("Hiido", "statistic $act $content")
    }

    override fun getHdid(): String? = (context ?: AppContext.context)?.let { HiidoSDK.instance().getHdid(it) }
}
