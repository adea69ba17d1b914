package com.dorvarex.datinglive.hiido.api

import android.content.Context
import com.yy.hiidostatis.defs.obj.Property

/**
 * The analytics service: statistic events and the device id it assigns (HiidoService).
 */
interface IHiido {

    fun init(context: Context)

    /**
     * property defaults to null, so an event may go with just an id and label.
     */
    fun sendEvent(eventId: String, label: String, property: Property? = null)

    fun getHdid(): String?

    fun reportStatisticContent(act: String, content: Map<String, String>)
}
