/*
 * Gives Java and Kotlin callers static entry points to the service channel. Each call goes
 * straight to the ServiceImpl singleton, so replies and bind results arrive on the main thread as
 * ServiceImpl posts them.
 */
package tv.athena.service.api

import com.google.protobuf.nano.MessageNano
import tv.athena.service.impl.ServiceImpl

/** Static entry to the service channel: send requests, bind the user, subscribe to broadcasts. */
object ServiceApi {
    @JvmStatic
    val connectStatus: ConnectStatus
        get() = ServiceImpl.connectStatus

    @JvmStatic
    fun <T : MessageNano> send(context: String, serverName: String, funcName: String, message: MessageNano,
                               clientHeader: Map<String, String>, callback: IMessageCallback<T>) {
        // The header map is copied into a HashMap because ServiceImpl takes a mutable map; the
        // caller's map is left as it was.
        ServiceImpl.send(context, serverName, funcName, message, HashMap(clientHeader), callback)
    }

    @JvmStatic
    fun bind(uid: Long, tokenType: Int, tokenProvider: ITokenProvider, callback: IBindCallback) =
        ServiceImpl.bind(uid, tokenType, tokenProvider, callback)

    @JvmStatic
    fun unbind(callback: IUnbindCallback) = ServiceImpl.unbind(callback)

    @JvmStatic
    fun subscribeBroadcast(groupList: ArrayList<BroadcastGroup>, callback: ISubscribeGroupTypeCallback) =
        ServiceImpl.subscribeBroadcast(groupList, callback)

    @JvmStatic
    fun unsubscribeBroadcast(groupList: ArrayList<BroadcastGroup>, callback: ISubscribeGroupTypeCallback) =
        ServiceImpl.unsubscribeBroadcast(groupList, callback)
}
