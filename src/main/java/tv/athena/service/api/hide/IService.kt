package tv.athena.service.api.hide

import com.google.protobuf.nano.MessageNano
import tv.athena.service.api.BroadcastGroup
import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.IByteArrayCallback
import tv.athena.service.api.IDataCallback
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.ISubscribeGroupTypeCallback
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.IUnPack
import tv.athena.service.api.IUnbindCallback

internal interface IService {
    /**
     * 绑定服务
     */
    fun bind(uid: Long, tokenType: Int, tokenProvider: ITokenProvider, callback: IBindCallback)

    /**
     * 解绑服务
     */
    fun unbind(callback: IUnbindCallback)

    /**
     * Current connection status, read-only.
     */
    val connectStatus: ConnectStatus

    /**
     * 订阅广播信息
     */
    fun subscribeBroadcast(groupList: ArrayList<BroadcastGroup>, callback: ISubscribeGroupTypeCallback)

    /**
     * 取消订阅广播信息
     */
    fun unsubscribeBroadcast(groupList: ArrayList<BroadcastGroup>, callback: ISubscribeGroupTypeCallback)

    /**
     * Registers the callback used when the service drops the binding.
     */
    fun setKickByService(callback: IBindCallback)

    //region send()

    /**
     * 发送消息请求，指定发送的服务，方法名和请求参数。
     * @param serverName 服务名称
     * @param funcName 请求的方法名
     * @param message 请求参数 [MessageNano]
     * @param callback 请求结果回调监听
     * @param T 应答包的类型
     */
    fun <T: MessageNano> send(context: String, serverName: String, funcName: String, message: MessageNano, clientHeader: MutableMap<String, String>, callback: IMessageCallback<T>)

    /**
     * Sends raw bytes with an explicit protoType and trace id; the reply goes to IDataCallback.
     */
    fun send(context: String, serverName: String, funcName: String, message: ByteArray, protoType: String, tranceid: String, clientHeader: MutableMap<String, String>, callback: IDataCallback)

    /**
     * 发送消息请求，指定发送的服务，方法名和请求参数。
     * @param serverName 服务名称
     * @param funcName 请求的方法名
     * @param message 请求参数
     * @param callback 请求结果回调监听 IByteArrayCallback
     */
    fun <K : IUnPack> send(context: String, serverName: String, funcName: String, message: ByteArray, clientHeader: MutableMap<String, String>, callback: IByteArrayCallback<K>)

    //endregion send()
}
