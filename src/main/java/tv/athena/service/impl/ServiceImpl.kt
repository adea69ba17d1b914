/*
 * Acts as the single service channel. It stores the settings of the config chain, marks itself
 * connected on apply(), binds and unbinds the user against the backend and the native core, and
 * sends requests with optional retries. Backend results reach callbacks through a main-thread
 * Handler. Pushes are filtered by the bound uid or the subscribed groups before being posted as
 * Sly messages. connectStatus goes from UNCONNECTED to CONNECTED on apply, to BINDED on a good
 * bind, and back to CONNECTED on unbind or kick-out.
 */
package tv.athena.service.impl

import android.os.Handler
import android.os.Looper
import backend.ServiceBackend
import com.google.protobuf.nano.MessageNano
import com.yy.platform.baseservice.IRPCChannel
import com.yy.platform.baseservice.YYServiceCore
import tv.athena.core.sly.SlyFacade
import tv.athena.klog.api.KLog
import tv.athena.service.api.BindResponse
import tv.athena.service.api.BroadcastGroup
import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.IBindCallback
import tv.athena.service.api.IByteArrayCallback
import tv.athena.service.api.IDataCallback
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.IMessageCusRetryCallback
import tv.athena.service.api.ISubscribeGroupTypeCallback
import tv.athena.service.api.ISvcConfig
import tv.athena.service.api.ISvcService
import tv.athena.service.api.ITokenProvider
import tv.athena.service.api.IUnPack
import tv.athena.service.api.IUnbindCallback
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.service.api.hide.IService
import tv.athena.service.api.message.ConnectStatusMessage
import tv.athena.service.api.message.GroupMessage2
import tv.athena.service.api.message.ServiceMessage

/**
 * The service channel: connects on config().apply(), binds the signed-in user, sends requests to
 * the backend and hands replies to callbacks on the main thread, and posts broadcasts of the
 * subscribed groups as Sly messages.
 */
internal object ServiceImpl : IService, ISvcService, ISvcConfig, ServiceBackend.PushListener {
    private const val TAG = "ServiceImpl"
    /**
     * Callbacks, retries and push handling run on the main looper, while the first backend call of
     * a request runs on the caller's thread.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Holds the bound user, or 0 when none is bound; onPush and onKickOut compare against it.
     */
    private var uid = 0L
    private var appId = 0L
    private var areaCode = ""
    private var sCode = 0
    private val defaultHeaders = HashMap<String, String>()
    private val routeArgs = HashMap<String, String>()
    /**
     * Groups are matched by value since BroadcastGroup is a data class. Adding a group twice keeps
     * one entry, and one unsubscribe removes it.
     */
    private val groups = LinkedHashSet<BroadcastGroup>()
    /**
     * Holds the callback told of kick-outs, set by a successful bind or by setKickByService,
     * whichever came last.
     */
    private var kickCallback: IBindCallback? = null

    override var connectStatus = ConnectStatus.UNCONNECTED
        private set

    /**
     * Every status change is also posted as a ConnectStatusMessage, so subscribers see each step.
     */
    private fun status(status: ConnectStatus) {
        connectStatus = status
        SlyFacade.post(ConnectStatusMessage(status))
    }

    override fun config(): ISvcConfig = this

    override fun setAppId(appId: Long): ISvcConfig = apply { this.appId = appId }

    override fun setAreaCode(areaCode: String): ISvcConfig = apply { this.areaCode = areaCode }

    /**
     * Headers and route args merge into what was set before, and a repeated key takes the newer
     * value.
     */
    override fun setDefaultHeaders(headers: Map<String, String>): ISvcConfig = apply { defaultHeaders.putAll(headers) }

    override fun setDefaultRouteArgs(routeArgs: Map<String, String>): ISvcConfig = apply { this.routeArgs.putAll(routeArgs) }

    override fun setSCode(sCode: Int): ISvcConfig = apply { this.sCode = sCode }

    /**
     * Registers for pushes but only moves UNCONNECTED to CONNECTED, so calling it again while
     * bound leaves BINDED in place.
     */
    override fun apply() {
        ServiceBackend.pushListener = this
        if (connectStatus == ConnectStatus.UNCONNECTED) status(ConnectStatus.CONNECTED)
    }

    /**
     * The token is fetched and the backend asked synchronously, and only on code 0 is the native
     * core bound too. The uid, kick callback and BINDED status are then set on the main thread,
     * just before onBindSuccess.
     */
    override fun bind(uid: Long, tokenType: Int, tokenProvider: ITokenProvider, callback: IBindCallback) {
        val reply = ServiceBackend.bind(uid, tokenProvider.getToken(uid))
        // the native channel, which the IM SDK delegates to, is bound to the same user
        if (reply.code == 0) YYServiceCore.getInstance()?.bind(uid, tokenType, { tokenProvider.getToken(it).toByteArray() }, ignored())
        main.post {
            if (reply.code == 0) {
                this.uid = uid
                kickCallback = callback
                status(ConnectStatus.BINDED)
                callback.onBindSuccess(BindResponse(uid, "", reply.code, reply.description))
            } else {
                callback.onBindFail(ServiceFailResult(reply.code, reply.description), null)
            }
        }
    }

    /**
     * Unbinds whatever uid is held, even 0, and clears it at once. The status falls to CONNECTED
     * only from BINDED, and onBindSuccess here reports a successful unbind.
     */
    override fun unbind(callback: IUnbindCallback) {
        val reply = ServiceBackend.unbind(uid)
        YYServiceCore.getInstance()?.unBind(ignored())
        uid = 0
        if (connectStatus == ConnectStatus.BINDED) status(ConnectStatus.CONNECTED)
        main.post {
            if (reply.code == 0) callback.onBindSuccess("", 0, reply.description)
            else callback.onBindFail(ServiceFailResult(reply.code, reply.description), null)
        }
    }

    private fun <T> ignored() = object : IRPCChannel.RPCCallback<T> {
        override fun onSuccess(seqNo: Int, response: T) {}
        override fun onFail(seqNo: Int, reason: Int, srvRes: Int, e: Exception?) {}
    }

    /**
     * Only the local set changes and success is always reported; onPush uses the set to pick which
     * broadcasts to post.
     */
    override fun subscribeBroadcast(groupList: ArrayList<BroadcastGroup>, callback: ISubscribeGroupTypeCallback) {
        groups.addAll(groupList)
        main.post { callback.onSuccess("", 0) }
    }

    override fun unsubscribeBroadcast(groupList: ArrayList<BroadcastGroup>, callback: ISubscribeGroupTypeCallback) {
        groups.removeAll(groupList)
        main.post { callback.onSuccess("", 0) }
    }

    override fun setKickByService(callback: IBindCallback) {
        kickCallback = callback
    }

    /** Sends raw bytes; a failure is retried after each wait of the callback's retry strategy, if any. */
    private fun request(serverName: String, funcName: String, body: ByteArray, headers: Map<String, String>,
                        retries: List<Int>, done: (ServiceBackend.Reply) -> Unit) {
        // Per-call headers are laid over the defaults, so a shared key takes the call's value.
        // With retries [1000, 3000], a failure waits 1000 ms and tries again with [3000]. A second
        // failure waits 3000 ms and makes a last try with [], whose reply goes to done whatever
        // its code, so there are at most three tries.
        val reply = ServiceBackend.request(uid, serverName, funcName, body, defaultHeaders + headers)
        if (reply.code != 0 && retries.isNotEmpty()) {
            main.postDelayed({ request(serverName, funcName, body, headers, retries.drop(1), done) }, retries[0].toLong())
        } else {
            main.post { done(reply) }
        }
    }

    override fun <T : MessageNano> send(context: String, serverName: String, funcName: String, message: MessageNano,
                                        clientHeader: MutableMap<String, String>, callback: IMessageCallback<T>) {
        // Only this overload checks the connection, and its failure is reported at once on the
        // caller's thread, not posted.
        if (connectStatus == ConnectStatus.UNCONNECTED) {
            callback.onMessageFail(ServiceFailResult(-1, "service channel not connected"), null)
            return
        }
        // A missing Bundle or key gives no retries.
        val retries = (callback as? IMessageCusRetryCallback<*>)?.getRetryStrategy()?.getIntegerArrayList("retrystrategy") ?: emptyList<Int>()
        request(serverName, funcName, MessageNano.toByteArray(message), clientHeader, retries) { reply ->
            if (reply.code != 0) {
                callback.onMessageFail(ServiceFailResult(reply.code, reply.description), null)
            } else try {
                // The reply is parsed into the fresh instance that callback.get() gives, and a
                // parse error becomes code -2 with the exception.
                val parsed = MessageNano.mergeFrom(callback.get(), reply.body)
                callback.onMessageSuccess(ServiceResponse(context, serverName, funcName, parsed, reply.code, reply.description))
            } catch (e: Exception) {
                KLog.e(TAG, "parse reply of $serverName/$funcName failed", e)
                callback.onMessageFail(ServiceFailResult(-2, "bad reply"), e)
            }
        }
    }

    override fun send(context: String, serverName: String, funcName: String, message: ByteArray, protoType: String,
                      tranceid: String, clientHeader: MutableMap<String, String>, callback: IDataCallback) {
        // The raw-byte overloads skip the connection check and never retry.
        request(serverName, funcName, message, clientHeader, emptyList()) { reply ->
            if (reply.code == 0) callback.onMessageSuccess(context, reply.code, reply.body)
            else callback.onMessageFail(ServiceFailResult(reply.code, reply.description), null)
        }
    }

    override fun <K : IUnPack> send(context: String, serverName: String, funcName: String, message: ByteArray,
                                    clientHeader: MutableMap<String, String>, callback: IByteArrayCallback<K>) {
        // The instance from get() reads the body itself before it is handed to the callback.
        request(serverName, funcName, message, clientHeader, emptyList()) { reply ->
            if (reply.code == 0) callback.onMessageSuccess(context, reply.code, callback.get().apply { unPack(reply.body) })
            else callback.onMessageFail(ServiceFailResult(reply.code, reply.description), null)
        }
    }

    /** A unicast (group 0) for the bound user, or a broadcast of a subscribed group, becomes a Sly message. */
    override fun onPush(uid: Long, groupType: Long, groupId: Long, serverName: String, funcName: String, body: ByteArray) {
        // Runs on the main thread, where uid and groups are read. Group (0, 0) marks a unicast,
        // which is kept only for the bound uid. A unicast while unbound, or a broadcast of an
        // unsubscribed group, is dropped.
        main.post {
            if (groupType == 0L && groupId == 0L) {
                if (uid == this.uid) SlyFacade.post(ServiceMessage(uid, serverName, funcName, body))
            } else if (BroadcastGroup(groupType, groupId) in groups) {
                SlyFacade.post(GroupMessage2(uid, groupType, groupId, serverName, funcName, body))
            }
        }
    }

    /**
     * A kick-out for any uid but the bound one is ignored. Otherwise the user is cleared and the
     * status dropped to CONNECTED before the kick callback hears of it.
     */
    override fun onKickOut(uid: Long, code: Int, description: String) {
        main.post {
            if (uid != this.uid) return@post
            this.uid = 0
            status(ConnectStatus.CONNECTED)
            kickCallback?.onKickOut(uid, code, description)
        }
    }
}
