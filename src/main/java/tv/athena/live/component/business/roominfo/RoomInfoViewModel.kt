/*
 * Keeps one live room's state in step with the server and reports changes to registered
 * RoomInfoListener objects. Room data arrives by two paths: a request sent when the channel sid
 * changes or the app returns to the foreground, and updateLiveRoomInfoBroadcast group messages
 * delivered through SlyBridge. Both paths pass a shared timestamp guard before reaching
 * handleRoomInfoUpdate. That method diffs mic positions, comparing each incoming
 * LiveInterconnectInfo with the one stored for its position and emitting MicInfo events. It then
 * diffs room-level fields into a single mutable RoomInfoWrapper. The init block sets up the
 * subscriptions, and destroy undoes the Sly and lifecycle ones.
 */
package tv.athena.live.component.business.roominfo

import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.google.protobuf.nano.MessageNano
import com.yy.liveplatform.proto.nano.LpfLiveinfo.GetLiveInfoByUidResp
import com.yy.liveplatform.proto.nano.LpfLiveinfo.LiveInfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectInfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectingInfo
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate.GetLiveRoomInfoResp
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate.LiveInterConnectingViewInfo
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate.LiveRoomInfo
import com.yy.liveplatform.proto.nano.LpfLiveroomtemplate.UpdateLiveRoomInfoBroadcast
import com.yy.liveplatform.proto.nano.LpfUser.UserInfo
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.SlyBridge
import tv.athena.core.sly.SlyBridge.IMessageHandler
import tv.athena.core.sly.SlyBridge.SubscriptionInfo
import tv.athena.core.sly.SlyFacade
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.roominfo.MicInfo
import tv.athena.live.api.roominfo.MicInfo.MicStatus
import tv.athena.live.api.roominfo.RoomInfoApi.RoomInfoListener
import tv.athena.live.api.roominfo.RoomInfoWrapper
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.ChannelInfo
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.component.business.roominfo.repository.RoomInfoRepository
import tv.athena.live.utils.AthliveLog
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.service.api.message.GroupMessage2

/**
 * roomManager may be null. In that case commonViewModel is null and no sid observer is registered.
 * Every room update is also dropped by the sid check in handleRoomInfoUpdate, because a non-null
 * sid never equals null.
 */
class RoomInfoViewModel constructor(private val roomManager: RoomApiManager?) : LifecycleObserver, IComponentViewModel {
    /**
     * Holds listeners in insertion order. Add and remove both check contains, so a listener is
     * never stored twice and is notified once per event.
     */
    private val listeners: MutableList<RoomInfoListener> = ArrayList()
    private val repository = RoomInfoRepository()
    val liveInfoData = MutableLiveData<LiveInfo>()
    /**
     * Holds the last LiveInterconnectInfo seen for each mic position, keyed by
     * positionInfo.position. updateLinkMicInfo diffs against it before overwriting, and an empty
     * mic list clears it.
     */
    private val linkMicInfos: MutableMap<Int, LiveInterconnectInfo> = ConcurrentHashMap()
    private val gson: Gson = Gson()
    private val roomInfoWrapper: RoomInfoWrapper = RoomInfoWrapper()
    /**
     * Timestamp of the last accepted room update, shared by the request path and the broadcast
     * path. It starts at -1 so the first response passes. An update is dropped only when it is
     * strictly older, so one with an equal timestamp is processed again.
     */
    private var lastTimeStamp: Long = -1
    /**
     * Exposes the one wrapper instance that notifyRoomInfoBroadcastChange and
     * updateRoomInfoWrapperSid mutate in place, so a held reference sees later changes.
     */
    val roomInfoWrapper2: RoomInfoWrapper
        get() {
            AthliveLog.logInfo(tag, "getRoomInfoWrapper $roomInfoWrapper")
            return roomInfoWrapper
        }

    /**
     * Returns the live map itself typed as a read-only Map, not a copy, so its contents follow
     * later updates.
     */
    val linkMicInfos2:Map<Int,LiveInterconnectInfo>
    get() {
        AthliveLog.logInfo(tag, "getRoomInfoWrapper $roomInfoWrapper")
        return linkMicInfos
    }


    /**
     * For each non-null sid, fetches that room's info and records the sid in the wrapper. A null
     * value is ignored.
     */
    private val sidObserver: Observer<Long> = object : Observer<Long> {
        override fun onChanged(sid: Long?) {
            if (sid != null) {
                getLiveRoomInfo(sid)
                updateRoomInfoWrapperSid(sid)
            }
        }
    }

    private val commonViewModel: ChannelInfo? = roomManager?.getChannelInfo()

    /**
     * Reverses the Sly subscription and the process-lifecycle observer added in init.
     */
    fun destroy() {
        AthliveLog.logInfo(tag, "destroy")
        SlyFacade.unsubscribe(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    private fun registerSidObserver() {
        commonViewModel?.observeSid(sidObserver)
    }

    /**
     * Notifies listeners only when the sid differs from the wrapper's. Example: if the wrapper
     * holds sid 10, a new sid of 10 does nothing, while 11 sets it and fires
     * onRoomInfoStatusChange on every listener.
     */
    private fun updateRoomInfoWrapperSid(sid: Long) {
        AthliveLog.logInfo(tag, "updateRoomInfoWrapperSid [commonSid :$sid] -- [roomInfoWrapper.sid : ${roomInfoWrapper.sid}]")
        if (sid != roomInfoWrapper.sid) {
            roomInfoWrapper.sid = sid
            for (roomInfoListener in listeners) {
                roomInfoListener.onRoomInfoStatusChange(roomInfoWrapper)
            }
        }
    }

    fun addRoomInfoListener(listener: RoomInfoListener?) {
        if (listener != null && !listeners.contains(listener)) {
            AthliveLog.logInfo(tag, "addRoomInfoListener $listener")
            listeners.add(listener)
        }
    }

    fun removeRoomInfoListener(listener: RoomInfoListener?) {
        if (listener != null && listeners.contains(listener)) {
            AthliveLog.logInfo(tag, "removeRoomInfoListener $listener")
            listeners.remove(listener)
        }
    }

    /**
     * Returns the stored item for a position, or null if that position has never been seen or the
     * list was cleared.
     */
    fun getLinkMicInfo(position: Int): LiveInterconnectInfo? {
        return linkMicInfos[position]
    }

    /**
     * Entry point for both update paths. It drops null info, and it drops everything while no
     * listener is registered, so no mic state is stored either. It also drops info whose sid is
     * not the channel's current sid. Any exception thrown further down, including a Gson parse
     * error in the view-module JSON, is caught and logged here, so the caller still advances
     * lastTimeStamp.
     */
    private fun handleRoomInfoUpdate(roomInfo: LiveRoomInfo?) {
        try {
            if (roomInfo == null) {
                AthliveLog.logInfo(tag, "handleRoomInfoUpdate roomInfo == null")
                return
            }
            if (listeners.isEmpty()) {
                AthliveLog.logInfo(tag, "handleRoomInfoUpdate mRoomInfoListeners isEmpty")
                return
            }
            val sid = roomInfo.sid

            if (sid != commonViewModel?.getSid()) {
                AthliveLog.logInfo(tag, "handleRoomInfoUpdate is not the same sid " +
                        "[roomInfo.sid : ${roomInfo.sid}] " +
                        "[mCommonViewModel.sid : ${commonViewModel?.getSid()}]")
                return
            }
            AthliveLog.logInfo(tag, "handleRoomInfoUpdate 当前房间房主的 uid [anchorUid : ${roomInfo.anchorUid}]")
            // The anchor uid is pushed to the channel info before mic and room diffing run.
            commonViewModel?.setAnchorUid(roomInfo.anchorUid)
            // Mic events go out before onRoomInfoStatusChange for the same update.
            handleLiveViewModule(roomInfo)
            notifyRoomInfoBroadcastChange(roomInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            AthliveLog.logErrorWithThrowable(tag, "handleRoomInfoUpdate error", e)
        }
    }

    /**
     * Branches on liveViewModule.type. Type 1 parses info as LiveInterconnectingInfo, and type 2
     * parses it as LiveInterConnectingViewInfo and uses its connectingInfo. Any other type leaves
     * mic state untouched, as does a null parse result or a missing connectingInfo.
     */
    private fun handleLiveViewModule(roomInfo: LiveRoomInfo) {
        if (roomInfo.liveViewModule == null) {
            AthliveLog.logInfo(tag, "handleLiveViewModule 处理观看模块 roomInfo.liveViewModule == null")
            return
        }
        AthliveLog.logInfo(tag, "handleLiveViewModule  观看模块 [ type : ${roomInfo.liveViewModule.type}")
        when (roomInfo.liveViewModule.type) {
            // type 0 carries no mic list, treat it as an empty list
            0 -> {
                notifyLinkMicChange(ArrayList())
            }
            1 -> {
                val info = gson.fromJson(roomInfo.liveViewModule.info, LiveInterconnectingInfo::class.java)
                if (info != null) {
                    val newLiveInterConnectInfo = info.connectInfos.toList()
                    notifyLinkMicChange(newLiveInterConnectInfo)
                }
            }
            2 -> {
                val info = gson.fromJson(roomInfo.liveViewModule.info, LiveInterConnectingViewInfo::class.java)
                if (info?.connectingInfo != null) {
                    val newLiveInterConnectInfo = info.connectingInfo.connectInfos.toList()
                    notifyLinkMicChange(newLiveInterConnectInfo)
                }
            }
        }
    }

    /**
     * An empty list means the streamer is gone: a VIDEO_CLOSE goes out for each stored item that
     * was live with a user, then the map is emptied. A non-empty list updates only the positions
     * it contains, and positions absent from it keep their stored item.
     */
    private fun notifyLinkMicChange(newLiveInterConnectInfo: List<LiveInterconnectInfo>?) {
        // 处理newLiveInterConnectInfo 为null的时候,认为并没有变化
        if (newLiveInterConnectInfo == null) {
            AthliveLog.logInfo(tag, "notifyLinkMicChange 通知麦位列表数据更新 newLiveInterConnectInfo == null")
            return
        }
        // 就说明数据为空,认为主播下麦了已经
        if (newLiveInterConnectInfo.isEmpty()) {
            AthliveLog.logInfo(tag, "notifyLinkMicChange, 麦位列表数据为空 streamer is over")
            for (info in linkMicInfos.values) {
                if (info.liveStatus == 1 && info.user != null) {
                    notifyOutSide(MicInfo(info, MicStatus.VIDEO_CLOSE))
                }
            }
            linkMicInfos.clear()
        } else {
            for (newItem in newLiveInterConnectInfo) {
                updateLinkMicInfo(newItem)
            }
        }
    }

    /**
     * The four handlers run against the previous item before it is replaced. They run in a fixed
     * order (video, position status, stream, user info), which is also the order in which
     * listeners receive events for one position.
     */
    private fun updateLinkMicInfo(newItem: LiveInterconnectInfo) {
        val currentPosition = newItem.positionInfo.position
        val lastItem = linkMicInfos[currentPosition]
        AthliveLog.logInfo(tag, "updateLinkMicInfo,更新麦位各种状态 位置 [position: $currentPosition] ")
        AthliveLog.logInfo(tag, "updateLinkMicInfo 麦位上一次存储的信息 ：[lastItem: $lastItem]")
        AthliveLog.logInfo(tag, "updateLinkMicInfo 麦位最新存储的信息 ： [newItem: $newItem]")
        handlePositionVideoStatus(lastItem, newItem)
        handlePositionStatus(lastItem, newItem)
        handlePositionStreamStatus(lastItem, newItem)
        handlePositionMicInfoExtend(lastItem, newItem)
        linkMicInfos[currentPosition] = newItem
    }

    /**
     * With no previous item, only liveStatus 1 with a user opens video. For the same live user, an
     * event goes out only when liveStatus flips. Otherwise the previous user's video is closed
     * whenever it had a user, and the new user's video is opened if live. Example: position 2 held
     * uid 100 and now holds uid 200 live, giving VIDEO_CLOSE for 100 then VIDEO_OPEN for 200.
     */
    private fun handlePositionVideoStatus(lastItem: LiveInterconnectInfo?, newItem: LiveInterconnectInfo) {
        AthliveLog.logInfo(tag, "handlePositionVideoStatus 视频模块")
        if (lastItem == null) {
            // liveStatus: 0 not in live, 1 in live
            when (newItem.liveStatus) {
                0 -> {
                    AthliveLog.logInfo(tag, "handlePositionVideoStatus 位置 " + (newItem.positionInfo ?. position) + " not in live")
                }
                1 -> {
                    if (newItem.user != null) {
                        notifyOutSide(MicInfo(newItem, MicStatus.VIDEO_OPEN))
                    }
                }
            }
            return
        }
        if (isSameLiveUser(lastItem, newItem)) {
            AthliveLog.logInfo(tag, "handlePositionVideoStatus 视频模块 相同用户处理")
            if (newItem.liveStatus == lastItem.liveStatus) {
                AthliveLog.logInfo(tag, "handlePositionVideoStatus 视频模块 same person but status not change")
            } else if (newItem.liveStatus != lastItem.liveStatus) {
                when (newItem.liveStatus) {
                    0 -> {
                        if (lastItem.user != null) {
                            notifyOutSide(MicInfo(lastItem, MicStatus.VIDEO_CLOSE))
                        }
                    }
                    1 -> {
                        if (newItem.user != null) {
                            notifyOutSide(MicInfo(newItem, MicStatus.VIDEO_OPEN))
                        }
                    }
                }
            }
        } else {
            if (lastItem.user != null) {
                AthliveLog.logInfo(tag, "handlePositionVideoStatus 视频模块 通知关闭上一个连麦者视频模块")
                notifyOutSide(MicInfo(lastItem, MicStatus.VIDEO_CLOSE))
            }
            if (newItem.liveStatus == 1 && newItem.user != null) {
                AthliveLog.logInfo(tag, "handlePositionVideoStatus 视频模块 通知打开新的连麦者视频模块")
                notifyOutSide(MicInfo(newItem, MicStatus.VIDEO_OPEN))
            }
        }
    }

    /**
     * oldPositionStatus is read from newItem and newPositionStatus from lastItem. Events fire when
     * there is no previous status or it differs: 0 gives MIC_EMPTY, 1 gives AUDIO_OPEN then
     * MIC_UNLOCK, 2 gives MIC_LOCKED, 3 gives AUDIO_CLOSE, and other values give nothing. Example:
     * a change from 2 to 1 yields AUDIO_OPEN and MIC_UNLOCK.
     */
    private fun handlePositionStatus(lastItem: LiveInterconnectInfo?, newItem: LiveInterconnectInfo) {
        val oldPositionStatus = newItem.positionInfo.positionStatus
        var newPositionStatus = lastItem?.positionInfo?.positionStatus
        AthliveLog.logInfo(tag, "handlePositionStatus 处理麦位情况 [ lastPositionStatus: $newPositionStatus ] [ currentPositionStatus : $oldPositionStatus]")
        if (newPositionStatus != null && newPositionStatus == oldPositionStatus) {
            return
        }
        when (oldPositionStatus) {
            0 -> notifyOutSide(MicInfo(newItem, MicStatus.MIC_EMPTY))
            1 -> {
                notifyOutSide(MicInfo(newItem, MicStatus.AUDIO_OPEN))
                notifyOutSide(MicInfo(newItem, MicStatus.MIC_UNLOCK))
            }
            2 -> notifyOutSide(MicInfo(newItem, MicStatus.MIC_LOCKED))
            3 -> notifyOutSide(MicInfo(newItem, MicStatus.AUDIO_CLOSE))
        }
    }

    /**
     * Only live items are considered. The comparison uses the stored item whatever its liveStatus
     * was, so an item that goes live with clientStreamStatus unchanged emits nothing. Status 0
     * maps to MIC_FOREGROUND, 2 maps to MIC_BACKGROUND, and any other value emits no event.
     */
    private fun handlePositionStreamStatus(lastItem: LiveInterconnectInfo?, newItem: LiveInterconnectInfo) {
        if (newItem.liveStatus != 1) {
            AthliveLog.logInfo(tag, "handlePositionStreamStatus 处理麦位处于前后台情况 position " +
                    newItem.positionInfo.position + " " +
                    "the liveStatus is not living")
            return
        }
        if (lastItem != null && newItem.clientStreamStatus == lastItem.clientStreamStatus) {
            AthliveLog.logInfo(tag, "handlePositionStreamStatus 处理麦位处于前后台情况 position ${newItem.positionInfo.position} " +
                    "the same clientStream")
            return
        }
        AthliveLog.logInfo(tag, "handlePositionStreamStatus 处理麦位处于前后台情况 position " +
                "${newItem.positionInfo.position} clientStream ${newItem.clientStreamStatus}")
        if (newItem.clientStreamStatus == 0) {
            notifyOutSide(MicInfo(newItem, MicStatus.MIC_FOREGROUND))
        }
        if (newItem.clientStreamStatus == 2) {
            notifyOutSide(MicInfo(newItem, MicStatus.MIC_BACKGROUND))
        }
    }

    /**
     * Fires MIC_USER_INFO_CHANGE when a user appears where none was, or when the users' toString()
     * text differs. A change in any printed field therefore counts, not just the uid. A user
     * leaving emits nothing here.
     */
    private fun handlePositionMicInfoExtend(lastItem: LiveInterconnectInfo?, newItem: LiveInterconnectInfo) {
        /**
         * 如果之前位置上的用户是空 即认为数据发生了变化
         */
        if (lastItem?.user == null && newItem.user != null) {
            AthliveLog.logInfo(tag, "handlePositionMicInfoExtend 处理麦位拓展字段 [position: ${newItem.positionInfo ?.position}]")
            notifyOutSide(MicInfo(newItem, MicStatus.MIC_USER_INFO_CHANGE))
            return
        }
        /**
         * 防止newItem.user 为空, 仅在非空的条件下触发
         */
        newItem.user?.let {
            // oldStr is non-null here, because the branch above already returned when the previous
            // user was null.
            val oldStr = lastItem ?.user ?.toString()
            if (!oldStr.equals(newItem.user.toString())) {
                AthliveLog.logInfo(tag, "handlePositionMicInfoExtend 通知麦位用户 拓展字段变化 ")
                notifyOutSide(MicInfo(newItem, MicStatus.MIC_USER_INFO_CHANGE))
            }
        }
    }

    /**
     * Copies fields from the update into the wrapper. Changes to sid, anchorLiveStatus,
     * businessType, title or the anchor uid set isChanged, while coverUrl and channelClose are
     * stored without setting it. Listeners get at most one onRoomInfoStatusChange per update, and
     * only when a flagged field changed.
     */
    private fun notifyRoomInfoBroadcastChange(roomInfo: LiveRoomInfo) {
        var isChanged = false
        if (roomInfoWrapper.sid != roomInfo.sid) {
            AthliveLog.logInfo(tag, "notifyRoomInfoBroadcastChange [lastSid : ${roomInfoWrapper.sid}] [ newSid : ${roomInfo.sid}")
            roomInfoWrapper.sid = roomInfo.sid
            isChanged = true
        }

        // A missing channelInfo makes the right side null, so a stored coverUrl is reset to null.
        if (roomInfoWrapper.coverUrl != roomInfo.channelInfo?.uploadCoverUrl) {
            roomInfoWrapper.coverUrl = roomInfo.channelInfo?.uploadCoverUrl
        }

        if (roomInfoWrapper.anchorLiveStatus != roomInfo.anchorLiveStatus) {
            AthliveLog.logInfo(tag, "notifyRoomInfoBroadcastChange [lastAnchorLiveStatus : ${roomInfoWrapper.anchorLiveStatus}] [ " +
                            "newAnchorLiveStatus : ${roomInfo.anchorLiveStatus}")
            roomInfoWrapper.anchorLiveStatus = roomInfo.anchorLiveStatus
            isChanged = true
        }
        if (roomInfoWrapper.businessType != roomInfo.businessType) {
            AthliveLog.logInfo(tag, "notifyRoomInfoBroadcastChange [lastBusinessType : ${roomInfoWrapper.businessType}] " +
                            "[ newBusinessType : ${roomInfo.businessType}]")
            roomInfoWrapper.businessType = roomInfo.businessType
            isChanged = true
        }

        roomInfo.channelInfo?.let {
            if (roomInfoWrapper.channelClose != it.channelClose) {
                AthliveLog.logInfo(tag, "notifyRoomInfoBroadcastChange [lastChannelClose : ${roomInfoWrapper.channelClose}] " +
                        "[ newChannelClose : ${it.channelClose}]")
                roomInfoWrapper.channelClose = roomInfo.channelInfo.channelClose
            }

            if (roomInfoWrapper.title != it.title) {
                AthliveLog.logInfo(tag, "notifyRoomInfoBroadcastChange channelTitle : ${roomInfo.channelInfo.title}")
                roomInfoWrapper.title = roomInfo.channelInfo.title
                isChanged = true
            }


        }

        // The anchor object is always replaced when present, but only a different uid, or no
        // previous anchor, counts as a change. A renamed anchor with the same uid is stored
        // silently.
        roomInfo.anchorUserInfo?.let {
            if (!isSameUser(roomInfoWrapper.anchorInfo, it)) {
                isChanged = true
                AthliveLog.logInfo(tag, "notifyRoomInfoBroadcastChange [lastAnchorInfo : ${roomInfoWrapper.anchorInfo} ] " +
                                "[ newAnchorInfo : ${roomInfo.anchorUserInfo}]")
            }
            roomInfoWrapper.anchorInfo = roomInfo.anchorUserInfo
        }

        if (isChanged) {
            for (roomInfoListener in listeners) {
                roomInfoListener.onRoomInfoStatusChange(roomInfoWrapper)
            }
        }
    }

    /**
     * Returns true only when a previous anchor exists and its uid matches.
     */
    private fun isSameUser(anchorInfo: UserInfo?, newAnchorInfo: UserInfo): Boolean {
        return if (anchorInfo != null && anchorInfo.uid == newAnchorInfo.uid) {
            true
        } else {
            false
        }
    }

    /**
     * MicInfo events go to onRoomInfoChange on every listener; room-level changes use
     * onRoomInfoStatusChange instead.
     */
    private fun notifyOutSide(micInfo: MicInfo) {
        AthliveLog.logInfo(tag, "notifyOutSide micInfo uid: ${micInfo.info.user?.uid} ; status: " +
                "${micInfo.status} ; sid: ${micInfo.info.sid}")
        for (roomInfoListener in listeners) {
            roomInfoListener.onRoomInfoChange(micInfo)
        }
    }

    /**
     * 获取指定房间信息
     *
     * @param sid 房间id
     */
    fun getLiveRoomInfo(sid: Long?) {
        // Null and non-positive sids send no request, so appOnForeground before any room is set
        // does nothing.
        if (sid == null) {
            AthliveLog.logInfo(tag, "getLiveRoomInfo sid == null")
            return
        }
        if (sid <= 0) {
            AthliveLog.logInfo(tag, "getLiveRoomInfo [sid : $sid] is invalied")
            return
        }
        AthliveLog.logInfo(tag, "getLiveRoomInfo [sid : $sid]")
        // The response code is not inspected; only the timestamp decides whether liveRoomInfo is
        // applied.
        repository.requestLiveRoomInfo(sid, object : IMessageCallback<GetLiveRoomInfoResp> {
            override fun get(): GetLiveRoomInfoResp {
                return newResponse()
            }

            override fun onMessageSuccess(response: ServiceResponse<GetLiveRoomInfoResp>) {
                val getLiveRoomInfoResp = response.message as GetLiveRoomInfoResp
                AthliveLog.logInfo(tag, "getLiveRoomInfo onMessageSuccess : " +
                        "[code : ${getLiveRoomInfoResp.code}   " +
                        "[ timeStamp : ${getLiveRoomInfoResp.timestamp}  " +
                        "[ lastTimeStamp : $lastTimeStamp] ")
                // Drops a response older than the last update accepted by either path, so a slow
                // response cannot overwrite a newer broadcast. lastTimeStamp advances even when
                // handleRoomInfoUpdate discards the info.
                if (lastTimeStamp > getLiveRoomInfoResp.timestamp) {
                    return
                }
                handleRoomInfoUpdate(getLiveRoomInfoResp.liveRoomInfo)
                lastTimeStamp = getLiveRoomInfoResp.timestamp
            }

            // Failure is only logged. The next attempt comes from a sid change or the next
            // ON_START.
            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                AthliveLog.logInfo(tag, "getLiveRoomInfo error reason = $errorCode")
            }

            private fun newResponse(): GetLiveRoomInfoResp {
                return GetLiveRoomInfoResp()
            }
        })
    }

    /**
     * Adapts the service callback for a by-uid live info request to IDataCallback. Each invocation
     * reports its outcome through exactly one of onDataLoaded or onDataNotAvailable.
     */
    class LiveInfoCallback(private val callback: IDataCallback<LiveInfo>) : IMessageCallback<GetLiveInfoByUidResp> {
        override fun get(): GetLiveInfoByUidResp {
            return newResponse()
        }

        override fun onMessageSuccess(response: ServiceResponse<GetLiveInfoByUidResp>) {
            val info = response.message as GetLiveInfoByUidResp
            // A success that carries a nonzero code, or no liveInfo, is passed on as
            // onDataNotAvailable, as is a transport failure.
            if (info.code == 0 && info.liveInfo != null) {
                val liveInfo = info.liveInfo
                AthliveLog.logInfo(RoomInfoViewModel.tag, "getLiveRoomInfoByUid success,liveInfo:$liveInfo")
                callback.onDataLoaded(liveInfo)
            } else {
                AthliveLog.logInfo(RoomInfoViewModel.tag, "getLiveRoomInfoByUid fail [ code : ${info.code} [message: ${info.message}]")
                callback.onDataNotAvailable(info.code, info.message)
            }
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            AthliveLog.logErrorWithThrowable(RoomInfoViewModel.tag, "getLiveRoomInfoByUid fail", ex)
            // Transport failures report the ServiceFailResult code and description through the
            // same method as server-side errors.
            callback.onDataNotAvailable(errorCode.code, errorCode.description)
        }

        private fun newResponse(): GetLiveInfoByUidResp {
            return GetLiveInfoByUidResp()
        }
    }

     /**
      * The result goes only to the given callback, through LiveInfoCallback.
      */
     fun getLiveInfoByUid(uid: Long, sid: Int, callback: IDataCallback<LiveInfo>) {
        repository.requestLiveInfoByUid(uid, sid, LiveInfoCallback(callback))
    }

     /**
      * Scans stored positions for the uid. The first match with liveStatus 0 or 1 decides the
      * result; a match with any other status keeps the scan going, and no decisive match gives
      * false. Map iteration order is unspecified, so a uid stored at several positions may resolve
      * either way.
      */
     fun getLiveStatusByUid(uid: Long): Boolean {
        for (info in linkMicInfos.values) {
            if (info.user != null && info.user.uid == uid) {
                AthliveLog.logInfo(tag, "getLiveStatusByUid ${info.liveStatus}")
                when (info.liveStatus) {
                    0 -> return false
                    1 -> return true
                }
            }
        }
        AthliveLog.logInfo(tag, "getLiveStatusByUid does not have")
        return false
    }

    /**
     * Invoked by $SlyBinder for each GroupMessage2, and only funcName updateLiveRoomInfoBroadcast
     * is handled. The bytes are parsed as UpdateLiveRoomInfoBroadcast and pass the same timestamp
     * guard as request responses. A malformed payload is printed and dropped without touching
     * lastTimeStamp.
     */
    @MessageBinding
    fun onBroadcastGroupEvent(event: GroupMessage2?) {
        if (event == null) {
            return
        }
        try {
            if ("updateLiveRoomInfoBroadcast" == event.funcName) {
                val broadcast = UpdateLiveRoomInfoBroadcast.parseFrom(event.message)
                if (broadcast != null) {
                    AthliveLog.logInfo(tag, "onBroadcastGroupEvent [ timeStamp : ${broadcast.timestamp}]  " +
                            "[lastTimeStamp : $lastTimeStamp] ")
                    if (lastTimeStamp > broadcast.timestamp) {
                        return
                    }
                    handleRoomInfoUpdate(broadcast.liveRoomInfo)
                    lastTimeStamp = broadcast.timestamp
                }
            }
        } catch (e: InvalidProtocolBufferNanoException) {
            e.printStackTrace()
        }
    }

    /**
     * ProcessLifecycleOwner emits ON_START when the app's first activity starts, so room info is
     * refetched on return to the foreground. Since init adds this observer, it can also fire right
     * after construction if the app is already started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun appOnForeground() {
        AthliveLog.logInfo(tag, "appOnForeground ")
        commonViewModel?.let {
            getLiveRoomInfo(it.getSid())
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun appOnBackground() {
        AthliveLog.logInfo(tag, "appOnBackground")
    }

    /**
     * Handler that SlyBridge dispatches to. It declares one GroupMessage2 subscription and
     * forwards matching messages. It holds the view model weakly, so the binder does not keep it
     * alive, and messages arriving after collection are dropped.
     */
    class `$SlyBinder`(model: RoomInfoViewModel, private val messageDispatcher: SlyBridge) : IMessageHandler {
        private val target: WeakReference<RoomInfoViewModel> = WeakReference(model)

        override fun messages(): ArrayList<SubscriptionInfo> {
            val list = ArrayList<SubscriptionInfo>()
            list.add(SubscriptionInfo(GroupMessage2::class.java, true, false, 0))
            return list
        }

        override fun handlerMessage(message: Message) {
            val model = target.get() ?: return
            if (message != null && message.obj is GroupMessage2) {
                model.onBroadcastGroupEvent(message.obj as GroupMessage2)
            }
        }

    }

    companion object SameUserChecker {
        private val tag = RoomInfoViewModel::class.java.simpleName

        /**
         * Two items count as the same live user only when both exist, share the same nonzero sid,
         * and have non-null users with the same nonzero uid. Example: both items hold uid 100 but
         * one has sid 0, giving false. The video handler then treats it as a user change and
         * closes, then reopens, the video.
         */
        private fun isSameLiveUser(a: LiveInterconnectInfo?, b: LiveInterconnectInfo?): Boolean {
            if (a != null && b != null &&
                a.sid != 0L && b.sid != 0L &&
                a.sid == b.sid &&
                a.user != null && b.user != null &&
                b.user.uid != 0L && a.user.uid != 0L &&
                a.user.uid == b.user.uid) {
                return true
            }
            return false
        }

    }

    /**
     * Registers the Sly subscription, then the process lifecycle observer, then the sid observer.
     * This block runs after the property initializers above, so commonViewModel and sidObserver
     * are already set.
     */
    init {
        SlyFacade.subscribe(this)
        val owner = ProcessLifecycleOwner.get()
        owner.lifecycle.addObserver(this)
        registerSidObserver()
    }
}
