// Stand-in for the app's backend server behind the service channel, which cannot be had here.
// It answers each request from the replies a run records for its server and function, keeps
// every request it got, and pushes unicasts and broadcasts that a run sends to every open channel
// (the athena service channel and the native channel's links).
package backend

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ServiceBackend {
    /** A reply: result code (0 is success), the serialized message and a description. */
    class Reply(val code: Int, val body: ByteArray, val description: String = "")

    /** One request as it arrived. */
    class Request(val uid: Long, val serverName: String, val funcName: String, val body: ByteArray, val headers: Map<String, String>)

    /** Receives broadcasts: group type and id (0 for a unicast to uid), server, function, body. */
    interface PushListener {
        fun onPush(uid: Long, groupType: Long, groupId: Long, serverName: String, funcName: String, body: ByteArray)

        fun onKickOut(uid: Long, code: Int, description: String)
    }

    /** Code of a request that no recorded reply answers. */
    const val NO_RECORD = 404

    private val replies = ConcurrentHashMap<String, Reply>()
    private val responders = ConcurrentHashMap<String, (Request) -> Reply?>()
    private val bound = ConcurrentHashMap<Long, String>()
    val requests = CopyOnWriteArrayList<Request>()

    @Volatile
    var pushListener: PushListener? = null

    private fun key(serverName: String, funcName: String) = "$serverName/$funcName"

    fun record(serverName: String, funcName: String, reply: Reply) {
        replies[key(serverName, funcName)] = reply
    }

    /** Answers each request to serverName/funcName from the request itself (a null answer falls back to the record). */
    fun respond(serverName: String, funcName: String, responder: (Request) -> Reply?) {
        responders[key(serverName, funcName)] = responder
    }

    fun request(uid: Long, serverName: String, funcName: String, body: ByteArray, headers: Map<String, String>): Reply {
        val request = Request(uid, serverName, funcName, body, headers)
        requests.add(request)
        return responders[key(serverName, funcName)]?.invoke(request) ?: replies[key(serverName, funcName)]
                ?: Reply(NO_RECORD, ByteArray(0), "no reply recorded for ${key(serverName, funcName)}")
    }

    /** Binds uid with its token; an empty token is refused. */
    fun bind(uid: Long, token: String): Reply =
        if (token.isEmpty()) Reply(401, ByteArray(0), "empty token") else {
            bound[uid] = token
            Reply(0, ByteArray(0))
        }

    fun unbind(uid: Long): Reply = Reply(if (bound.remove(uid) != null) 0 else 1, ByteArray(0))

    /** Drops the binding of uid, as when the account signs in elsewhere, and tells the channel. */
    fun kickOut(uid: Long, code: Int, description: String) {
        if (bound.remove(uid) != null) pushListener?.onKickOut(uid, code, description)
    }

    fun push(uid: Long, groupType: Long, groupId: Long, serverName: String, funcName: String, body: ByteArray) {
        pushListener?.onPush(uid, groupType, groupId, serverName, funcName, body)
        if (groupType == 0L && groupId == 0L) yyservicesdk.ServiceNative.unicast(uid, serverName, funcName, body)
        else yyservicesdk.ServiceNative.broadcast(groupType, groupId, serverName, funcName, body)
    }
}
