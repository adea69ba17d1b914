package com.dorvarex.datinglive.hiido

import android.content.Context
import com.dorvarex.datinglive.hiido.api.IHiido
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.defs.obj.Property
import tv.athena.core.axis.AxisCenter
import tv.athena.hiido.api.HiidoConfig
import tv.athena.hiido.api.IHiidoService
import tv.athena.hiido.api.IPerfService
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext
import tv.athena.util.VersionUtil

/** The app's analytics service over the Hiido SDK: the device id (hdid) it assigns, and events logged. */
class HiidoService : IHiido {
    private var context: Context? = null

    override fun init(context: Context) {
        // Only the application context is kept, so no activity is held by this service.
        this.context = context.applicationContext
        // The framework's statistics and QoS services start with it, so HiidoReporter2 and PerfTracer reports reach the SDK.
        AxisCenter.getService(IHiidoService::class.java)?.init(context, HiidoConfig().apply { ver = VersionUtil.getVersionInfo(context).versionName })
        AxisCenter.getService(IPerfService::class.java)?.init()
    }

    override fun sendEvent(eventId: String, label: String, property: Property?) {
        // Events are only logged here; this method sends nothing to the SDK.
        KLog.debug("Hiido", "event $eventId $label")
    }

    override fun reportStatisticContent(act: String, content: Map<String, String>) {
        KLog.debug("Hiido", "statistic $act $content")
    }

    /**
     * Before init it falls back to AppContext; null when neither context is set.
     */
    override fun getHdid(): String? = (context ?: AppContext.context)?.let { HiidoSDK.instance().getHdid(it) }
}
