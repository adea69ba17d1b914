/*
 * Declares the statistics calls the framework makes. HiidoApiAdapter reaches reportReturnCode, the
 * five-argument reportMatrixCount and reportStatisticContent on behalf of HiidoReporter2, and the
 * binder supplies HiidoServiceImpl as the implementation.
 */
package tv.athena.hiido.api

import android.content.Context
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.StatisContent
import com.yy.hiidostatis.defs.obj.Property

/** The framework's statistics service over the Hiido SDK: events, matrix counts and return codes, device ids. */
interface IHiidoService {
    fun getHiidoSdk(): HiidoSDK

    fun init(context: Context, config: HiidoConfig)

    fun init(context: Context, config: HiidoConfig, options: HiidoSDK.Options?)

    /**
     * The reportTimesEvent forms differ only in how extra properties arrive: none, a map or a
     * Property object.
     */
    fun reportTimesEvent(uid: Long, eventId: String, label: String)

    fun reportTimesEvent(uid: Long, eventId: String, label: String, properties: Map<String, *>)

    fun reportTimesEvent(uid: Long, eventId: String, label: String, properties: Property)

    fun reportTimesEvent(uid: Long, eventId: String)

    fun reportStatisticContent(act: String, content: StatisContent)

    fun getHdid(): String

    fun getDeviceId(): String

    fun getMac(): String

    fun reportMatrixCount(sCode: Int, uri: String, countName: String, count: Long, times: Int)

    fun reportMatrixCount(sCode: Int, uri: String, countName: String, count: Long)

    fun reportReturnCode(sCode: Int, uri: String, timeConsumption: Long, retCode: String)
}
