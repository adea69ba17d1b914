/*
 * Tracks the grab-crown play of the room the user is in and exposes it to observers through
 * LiveData. State arrives by two paths: group broadcasts delivered to onServiceBroadcastEvent
 * through the SlyFacade subscription, and replies to requests sent through ServiceMessenger to the
 * "dating_play" service. Both paths meet in handleGrabCrownEvent, which filters events by room sid
 * and by the play already held in currentPlay. Each request method builds a Gson JSON parameter
 * and wraps a typed IMessageCallback3 in an IMessageCallback2<ConfigItem> adapter that parses
 * ConfigItem.data. LiveData is updated only when the reply's result code is 0.
 */
package com.galbeto.live.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.galbeto.live.bean.PlayTypesDTO
import com.galbeto.live.bean.PlayTypesVO
import com.galbeto.live.bean.Room7GrabCrownInfoQueryDTO
import com.galbeto.live.bean.StartPlayDTO
import com.galbeto.live.bean.StopPlayDTO
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig.ConfigItem
import com.dorvarex.datinglive.commonbusiness.bean.GrabCrownBroadUnicast
import com.dorvarex.datinglive.commonbusiness.bean.PlayRecord
import com.dorvarex.datinglive.commonbusiness.bean.PlayType
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.bean.PlayVO
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.yy.dating.pb.nano.Broadcast
import tv.athena.annotation.MessageBinding
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.service.api.message.GroupMessage2

class GrabCrownViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = GrabCrownViewModel::class.java.simpleName
    }

    init {
        SlyFacade.subscribe(this)
    }

    /**
     * Holds the list from the last fetchPlayTypes reply with code 0. It becomes null when such a
     * reply has no body, or a body that failed to parse.
     */
    val playTypes = MutableLiveData<List<PlayType>>()
    /**
     * Only ever set to true, after a start reply with code 0 and a non-null body. Nothing here
     * resets it, so LiveData hands the same true to any observer that attaches later.
     */
    val startSucceeded = MutableLiveData<Boolean>()
    /**
     * The play this ViewModel treats as current. It is written by successful starts, by
     * current-room queries and by accepted events. handleGrabCrownEvent and stopRoomGame read it
     * to filter later updates.
     */
    val currentPlay = MutableLiveData<PlayRecord>()
    /**
     * Set only when a stop reply names the play held in currentPlay; currentPlay itself is not
     * cleared when that happens.
     */
    val stoppedPlay = MutableLiveData<PlayRecord>()
    /**
     * Holds the last broadcast or query reply that passed handleGrabCrownEvent's filters.
     */
    val grabCrownEvent = MutableLiveData<GrabCrownBroadUnicast>()

    @MessageBinding
    fun onServiceBroadcastEvent(event: GroupMessage2) {
        // Looked up on every message. When the service or the sid is null, every broadcast is
        // dropped.
        val currentSid = AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid
        val groupId = event.groupId

        // All four conditions must hold: the group is this room and the function and server names
        // match. Any other message on the bus is ignored.
        if (currentSid != null && groupId == currentSid && event.funcName == "room_grab_crown" && event.serverName == "svc_dating_cast") {
            try {
                // The payload is a protobuf ResultJson whose data field carries JSON for a
                // GrabCrownBroadUnicast.
                val resultJsonDie: Broadcast.ResultJson = Broadcast.ResultJson.parseFrom(event.message)
                val unicast = Gson().fromJson<GrabCrownBroadUnicast>(resultJsonDie.data, GrabCrownBroadUnicast::class.java)
                DatingLogger.debug(TAG, "onServiceBroadcastEvent currentSid = $currentSid, data = $unicast")
                // Only the type/subType pair 11/4 is acted on. Other pairs are parsed and logged,
                // then discarded.
                if (unicast != null && resultJsonDie.type == 11 && resultJsonDie.subType == 4) {
                    handleGrabCrownEvent(unicast)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shared sink for broadcasts and query replies. When no play is held, any event for this room
     * is accepted. When a play is held, only an event for the same active play or a "start" event
     * is accepted. Example: currentPlay is active with id "A". An event with playId "B" and
     * eventType "end" is dropped; the same event with eventType "start" is accepted and
     * currentPlay becomes its play. LiveData.setValue requires the main thread, so every caller of
     * this method must run there.
     */
    private fun handleGrabCrownEvent(unicast: GrabCrownBroadUnicast) {
        val currentSid = AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid
        DatingLogger.debug(TAG, "handleGrabCrownEvent sid = $currentSid, currentPlay = ${currentPlay.value}")
        // The sid is checked again here because query replies reach this method without passing
        // the sid check in onServiceBroadcastEvent.
        if (unicast.sid != currentSid) {
            return
        }
        if (currentPlay.value != null) {
            val isSamePiay = currentPlay.value?.active == true && currentPlay.value?.id == unicast.playId
            val canStart = unicast.eventType == "start"
            if (!isSamePiay && !canStart) { // 当前播放与事件不一致
                return
            }
        }

        // The event is published before currentPlay changes. An observer of grabCrownEvent that
        // reads currentPlay.value therefore still sees the previous play.
        grabCrownEvent.setValue(unicast)
        currentPlay.setValue(unicast.play)
    }

    /**
     * Requests play types under "ROOM_7MAN" for the room given by sid. Only a reply with code 0
     * updates playTypes; failures are only logged.
     */
    fun fetchPlayTypes(sid: Long) {
        val param = Gson().toJson(PlayTypesDTO("ROOM_7MAN", targetId = sid.toString()))
        // This callback receives data that is already parsed. The adapter passed to sendMessage
        // below does the parsing, so both must use the same result type.
        val callback = object : IMessageCallback3<PlayTypesVO> {
            override fun onMessageSuccess(t: PlayTypesVO?, resultCode: Int, msg: String) {
                handleRoomGameList(t, resultCode, msg)

            }
            private fun handleRoomGameList(resultData: PlayTypesVO?, resultCode: Int, message: String) {
                DatingLogger.info(TAG, " getRoomGameList success response= $resultData  code = $resultCode  msg = $message")
                // A non-zero code leaves playTypes untouched, so any earlier list is kept.
                if (resultCode != 0) return
                playTypes.setValue(resultData?.list)
            }

            override fun onMessageFail(tag: Int, throwable: DlThrowable?) {
                DatingLogger.error(TAG, " getRoomGameList failed errorCode= $tag")
            }

        }
        // Arguments are the service name, the function name, the JSON parameter and the adapter,
        // followed by an empty string and an empty map.
        ServiceMessenger.sendMessage(
            "dating_play",
            "playTypes",
            param,
            object : IMessageCallback2<ConfigItem> {
                // The failure path reads msg from this freshly built ConfigItem. The message put
                // into DlThrowable is therefore that of a default instance, not one sent by the
                // server.
                override fun get(): ConfigItem = ConfigItem()
                override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
                    callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, "dating_play", "playTypes", e))
                }

                override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
                    // The cast assumes the payload is a ConfigItem. Any other type throws out of
                    // this callback before the typed callback runs.
                    val item = response.message as ConfigItem
                    val resultJson = item.data
                    // The TypeToken gives Gson the nullable target type. Only JsonSyntaxException
                    // is caught, so malformed data yields null while code and msg still pass
                    // through. Example: malformed data with code 0 reaches handleRoomGameList as
                    // null with code 0, and playTypes is set to null.
                    val type = object : TypeToken<PlayTypesVO?>() {}.getType()
                    DatingLogger.info("ServiceWorker", "gsonConvert type R is " + PlayTypesVO::class.java.simpleName)
                    val resultData = try {
                        Gson().fromJson<PlayTypesVO?>(resultJson, type)
                    } catch (e: JsonSyntaxException) {
                        DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                        DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                        null
                    }
                    DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =" +  (response.message as ConfigItem).data)
                    // Success is judged by the code in the ConfigItem envelope, not by anything in
                    // the parsed data.
                    callback?.onMessageSuccess(resultData, (response.message as ConfigItem).code, (response.message as ConfigItem).msg)
                }

            },
            "",
            hashMapOf()
        )
    }

    /**
     * Starts a play of the given type at loc for targetId. Only a reply with code 0 and a body
     * updates state.
     */
    fun startRoomGame(loc: String, type: String, targetId: String) {
        DatingLogger.info(TAG, "startRoomGame: loc:$loc, type:$type, sid:$targetId")
        val param = Gson().toJson(StartPlayDTO(loc = loc, type = type, targetId = targetId))
        val callback = object : IMessageCallback3<PlayVO> {
            override fun onMessageSuccess(t: PlayVO?, resultCode: Int, msg: String) {
                handleStartResult(t, resultCode, msg)

            }
            private fun handleStartResult(t: PlayVO?, resultCode: Int, msg: String) {
                DatingLogger.info(TAG, "startRoomGame success: $resultCode, $t")
                if (resultCode != 0) return
                // currentPlay is set before startSucceeded, so observers of startSucceeded already
                // see the new play. A null body with code 0 sets neither.
                t?.let {
                    currentPlay.setValue(it.play)
                    startSucceeded.setValue(true)
                }
            }

            override fun onMessageFail(tag: Int, throwable: DlThrowable?) {
                DatingLogger.error(TAG, "startRoomGame failed: $tag, $throwable")
            }

        }
        // Same adapter as in fetchPlayTypes, but it parses PlayVO and tags failures with
        // "startPlay".
        ServiceMessenger.sendMessage(
            "dating_play",
            "startPlay",
            param,
            object : IMessageCallback2<ConfigItem> {
                override fun get(): ConfigItem = ConfigItem()
                override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
                    callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, "dating_play", "startPlay", e))
                }

                override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
                    val item = response.message as ConfigItem
                    val resultJson = item.data
                    val type = object : TypeToken<PlayVO?>() {}.getType()
                    DatingLogger.info("ServiceWorker", "gsonConvert type R is " + PlayVO::class.java.simpleName)
                    val resultData = try {
                        Gson().fromJson<PlayVO?>(resultJson, type)
                    } catch (e: JsonSyntaxException) {
                        DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                        DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                        null
                    }
                    DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =" +  (response.message as ConfigItem).data)
                    callback?.onMessageSuccess(resultData, (response.message as ConfigItem).code, (response.message as ConfigItem).msg)
                }

            },
            "",
            hashMapOf()
        )
    }

    /**
     * Asks the server to stop the play with playId. stoppedPlay is emitted only when the reply
     * refers to the play currently held.
     */
    fun stopRoomGame(playId: String) {
        DatingLogger.info(TAG, "stopRoomGame: playId:$playId")
        val param = Gson().toJson(StopPlayDTO(playId = playId))
        val callback = object : IMessageCallback3<PlayVO> {
            override fun onMessageSuccess(t: PlayVO?, resultCode: Int, msg: String) {
                handleStopResult(t, resultCode, msg)

            }
            private fun handleStopResult(t: PlayVO?, resultCode: Int, msg: String) {
                DatingLogger.info(TAG, "stopRoomGame success: $resultCode，$t")
                if (resultCode != 0) return
                t?.let {
                    // The reply is matched to currentPlay by id. A stop reply whose play id
                    // differs from the held play's id emits nothing.
                    if (currentPlay.value?.id == it.play.id) {
                        stoppedPlay.setValue(it.play)
                    }
                }
            }

            override fun onMessageFail(tag: Int, throwable: DlThrowable?) {
                DatingLogger.error(TAG, "stopRoomGame failed: $tag, $throwable")
            }

        }
        // Same adapter again, parsing PlayVO and tagging failures with "stopPlay".
        ServiceMessenger.sendMessage(
            "dating_play",
            "stopPlay",
            param,
            object : IMessageCallback2<ConfigItem> {
                override fun get(): ConfigItem = ConfigItem()
                override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
                    callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, "dating_play", "stopPlay", e))
                }

                override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
                    val item = response.message as ConfigItem
                    val resultJson = item.data
                    val type = object : TypeToken<PlayVO?>() {}.getType()
                    DatingLogger.info("ServiceWorker", "gsonConvert type R is " + PlayVO::class.java.simpleName)
                    val resultData = try {
                        Gson().fromJson<PlayVO?>(resultJson, type)
                    } catch (e: JsonSyntaxException) {
                        DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                        DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                        null
                    }
                    DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =" +  (response.message as ConfigItem).data)
                    callback?.onMessageSuccess(resultData, (response.message as ConfigItem).code, (response.message as ConfigItem).msg)
                }

            },
            "",
            hashMapOf()
        )
    }

    /**
     * Queries "room7GrabCrownInfo" for the room sid. Unlike queryRoomGameInfo, a reply for the
     * current room overwrites currentPlay before it is filtered.
     */
    fun queryCurrentPlay(sid: Long) {
        DatingLogger.info(TAG, "queryCurrentPlay with sid:$sid")
        val param = Gson().toJson(Room7GrabCrownInfoQueryDTO(sid = sid))
        val callback = object : IMessageCallback3<GrabCrownBroadUnicast> {
            override fun onMessageSuccess(t: GrabCrownBroadUnicast?, resultCode: Int, msg: String) {
                handleCurrentPlayResult(t, resultCode, msg)

            }
            private fun handleCurrentPlayResult(t: GrabCrownBroadUnicast?, resultCode: Int, msg: String) {
                DatingLogger.info(TAG, "queryCurrentPlay success: code:$resultCode, response:$t")
                if (resultCode != 0) return
                t?.let {
                    // For a play in the current room, currentPlay is set before
                    // handleGrabCrownEvent runs, so the same-play check there compares the reply
                    // with itself. It passes whenever the play is active, unlike queryRoomGameInfo,
                    // which keeps the guard against the previous play.
                    val currentSid = AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid
                    // A reply for another room skips this assignment but still reaches
                    // handleGrabCrownEvent, whose own sid check then drops it.
                    if (it.sid == currentSid) {
                        currentPlay.setValue(it.play)
                    }
                    handleGrabCrownEvent(it)
                }
            }

            override fun onMessageFail(tag: Int, throwable: DlThrowable?) {
                DatingLogger.info(TAG, "queryCurrentPlay failed: $tag, $throwable")
            }

        }
        // Uses the same function name as queryRoomGameInfo; the two methods differ only in how
        // they handle the reply.
        ServiceMessenger.sendMessage(
            "dating_play",
            "room7GrabCrownInfo",
            param,
            object : IMessageCallback2<ConfigItem> {
                override fun get(): ConfigItem = ConfigItem()
                override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
                    callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, "dating_play", "room7GrabCrownInfo", e))
                }

                // Parses GrabCrownBroadUnicast with the same envelope-code rule as the other
                // adapters.
                override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
                    val item = response.message as ConfigItem
                    val resultJson = item.data
                    val type = object : TypeToken<GrabCrownBroadUnicast?>() {}.getType()
                    DatingLogger.info("ServiceWorker", "gsonConvert type R is " + GrabCrownBroadUnicast::class.java.simpleName)
                    val resultData = try {
                        Gson().fromJson<GrabCrownBroadUnicast?>(resultJson, type)
                    } catch (e: JsonSyntaxException) {
                        DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                        DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                        null
                    }
                    DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =" +  (response.message as ConfigItem).data)
                    callback?.onMessageSuccess(resultData, (response.message as ConfigItem).code, (response.message as ConfigItem).msg)
                }

            },
            "",
            hashMapOf()
        )
    }

    /**
     * Sends the same request as queryCurrentPlay but passes the reply straight to
     * handleGrabCrownEvent, so the held-play filter applies. Example: with active play "A" held, a
     * reply for play "B" whose eventType is not "start" is ignored.
     */
    fun queryRoomGameInfo(sid: Long) {
        DatingLogger.info(TAG, "queryRoomGameInfo with sid:$sid")
        val param = Gson().toJson(Room7GrabCrownInfoQueryDTO(sid = sid))
        val callback = object : IMessageCallback3<GrabCrownBroadUnicast> {
            override fun onMessageSuccess(t: GrabCrownBroadUnicast?, resultCode: Int, msg: String) {
                handleRoomGameInfoResult(t, resultCode, msg)

            }
            private fun handleRoomGameInfoResult(t: GrabCrownBroadUnicast?, resultCode: Int, msg: String) {
                DatingLogger.info(TAG, "queryRoomGameInfo success: code:$resultCode, response:$t")
                // A non-zero code or a null body leaves all LiveData unchanged; failures are only
                // logged.
                if (resultCode != 0) return

                t?.let { handleGrabCrownEvent(it) }
            }

            override fun onMessageFail(tag: Int, throwable: DlThrowable?) {
                DatingLogger.info(TAG, "queryRoomGameInfo failed: $tag, $throwable")
            }

        }
        // Same adapter as in queryCurrentPlay, tagging failures with "room7GrabCrownInfo".
        ServiceMessenger.sendMessage(
            "dating_play",
            "room7GrabCrownInfo",
            param,
            object : IMessageCallback2<ConfigItem> {
                override fun get(): ConfigItem = ConfigItem()
                override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
                    callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, "dating_play", "room7GrabCrownInfo", e))
                }

                override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
                    val item = response.message as ConfigItem
                    val resultJson = item.data
                    val type = object : TypeToken<GrabCrownBroadUnicast?>() {}.getType()
                    DatingLogger.info("ServiceWorker", "gsonConvert type R is " + GrabCrownBroadUnicast::class.java.simpleName)
                    val resultData = try {
                        Gson().fromJson<GrabCrownBroadUnicast?>(resultJson, type)
                    } catch (e: JsonSyntaxException) {
                        DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                        DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                        null
                    }
                    DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =" +  (response.message as ConfigItem).data)
                    callback?.onMessageSuccess(resultData, (response.message as ConfigItem).code, (response.message as ConfigItem).msg)
                }

            },
            "",
            hashMapOf()
        )
    }

    /**
     * Unsubscribing stops broadcast delivery. Nothing here cancels requests already sent through
     * ServiceMessenger.
     */
    override fun onCleared() {
        super.onCleared()
        SlyFacade.unsubscribe(this)
    }
}
