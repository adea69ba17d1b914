/*
 * Builds request bodies for the room-application and ranking features and sends each through
 * ServiceMessenger. Each request is paired with its own callback class, which decodes the reply
 * into the type the caller asked for. Most methods put their arguments in a HashMap and serialize
 * it with Gson, keeping "{}" if that throws JsonIOException; two methods serialize a DTO with
 * JsonUtils instead. The service and method names passed to sendMessage are also given to the
 * callback, so failures carry them. Every request ends with an empty string and an empty string
 * map, and the object keeps no state between calls.
 */
package com.galbeto.live.apply

import com.galbeto.live.bean.ApplyUnicatBean
import com.galbeto.live.bean.LoveBoardBean
import com.galbeto.live.bean.PlayContributionRankQueryDTO
import com.galbeto.live.bean.PlayContributionRankVO
import com.galbeto.live.bean.RoomMembersResp
import com.galbeto.live.bean.RoomUserGiftRecvQueryDTO
import com.galbeto.live.bean.RoomUserGiftRecvVO
import com.galbeto.live.ui.apply.ApplyTabConstant
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.JsonUtils
import com.google.gson.Gson
import com.google.gson.JsonIOException

object ApplyService {

    /**
     * Sends topSid to dating_api queryApplyInterStatus; QueryApplyInterStatusCallback parses the
     * reply as an Int.
     */
    fun queryApplyInterStatus(topSid: Long, callback: IMessageCallback3<Int>) {
        val params = hashMapOf(
            "topSid" to topSid
        )
        // If Gson throws, this stays "{}" and the request is still sent, only without topSid.
        var json = "{}"
        if (params.isNotEmpty()) {
            try {
                json = Gson().toJson(params)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $params  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage("dating_api", "queryApplyInterStatus", json, QueryApplyInterStatusCallback(callback, "dating_api", "queryApplyInterStatus"), "", hashMapOf<String, String>())
    }

    /**
     * 查询房间成员列表
     */
    fun queryRoomMembers(tabId: String, topSid: Long, page: Int, pageSize: Int, sex: Int, fillAllInfo: Boolean, appendSelfToTop: Boolean, callback: IMessageCallback3<RoomMembersResp>) {
        // ignoreSex is derived, not passed in: it is false only when sex is 1 or 2. For example,
        // sex = 0 sends ignoreSex true and sex = 2 sends false, while sex itself is always sent
        // unchanged.
        val params = hashMapOf(
            "topSid" to topSid,
            "page" to page,
            "pageSize" to pageSize,
            "sex" to sex,
            "fillAllInfo" to fillAllInfo,
            "appendSelfToTop" to appendSelfToTop,
            "ignoreSex" to (sex != 1 && sex != 2)
        )
        // The branches are checked in order against the tab id lists, so an id found in two lists
        // takes the earlier branch. An id that matches nothing falls back to roomMembers, the same
        // method as the first recommend tab. The chosen name serves both as the remote method and
        // as the label the callback attaches to errors.
        val method = when (tabId) {
            ApplyTabConstant.recommendTabIds[0] -> {
                "roomMembers"
            }
            ApplyTabConstant.recommendTabIds[1] -> {
                "applyUsers"
            }
            ApplyTabConstant.applyTabIds[0] -> {
                "onlineUsers"
            }
            ApplyTabConstant.applyTabIds[1] -> {
                "interConnectedUsers"
            }
            ApplyTabConstant.applyTabIds[2] -> {
                "friendUsers"
            }
            else -> {
                "roomMembers"
            }
        }
        var json = "{}"
        if (params.isNotEmpty()) {
            try {
                json = Gson().toJson(params)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $params  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage("dating_api", method, json, RoomMembersCallback(callback, "dating_api", method), "", hashMapOf<String, String>())
    }

    /**
     * Unlike most requests here, this one goes to dating_user. topSid, uid and count are sent
     * unchanged, and AdmireListCallback decodes a LoveBoardBean.
     */
    fun getAdmireList(topSid: Long, uid: Long, count: Int, callback: IMessageCallback3<LoveBoardBean>) {
        val param = hashMapOf(
            "topSid" to topSid, "uid" to uid,
            "count" to count
        )
        var json = "{}"
        if (param.isNotEmpty()) {
            try {
                json = Gson().toJson(param)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $param  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage("dating_user", "getAdmireList", json, AdmireListCallback(callback, "dating_user", "getAdmireList"), "", hashMapOf<String, String>())
    }

    /**
     * 房间心动榜
     */
    fun queryContributionRank(playId: String, sid: Long, rankType: Int, extend: String, callback: IMessageCallback3<PlayContributionRankVO>) {
        // There is no try block here, so anything JsonUtils throws reaches the caller and no
        // request is sent.
        val param = JsonUtils.toJson(PlayContributionRankQueryDTO(playId, sid, rankType, extend))
        // Goes to dating_play rather than dating_api; the reply is typed as
        // PlayContributionRankVO.
        ServiceMessenger.sendMessage("dating_play", "contributionRank", param, ContributionRankCallback(callback, "dating_play", "contributionRank"), "", hashMapOf<String, String>())
    }

    /**
     * The reply must be a JSON string, which RoomTitleCallback decodes.
     */
    fun queryRoomTitle(topSid: Long, callback: IMessageCallback3<String>) {
        val param = hashMapOf("topSid" to topSid)
        var json = "{}"
        if (param.isNotEmpty()) {
            try {
                json = Gson().toJson(param)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $param  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage("dating_api", "queryRoomTitle", json, RoomTitleCallback(callback, "dating_api", "queryRoomTitle"), "", hashMapOf<String, String>())
    }

    fun applyModifyTitle(topSid: Long, title: String, callback: IMessageCallback3<Any>) {
        // The new title is sent under the key hostTagIv; the reply reaches the caller untyped
        // through ApplyModifyTitleCallback.
        val param = hashMapOf(
            "topSid" to topSid,
            "hostTagIv" to title
        )
        var json = "{}"
        if (param.isNotEmpty()) {
            try {
                json = Gson().toJson(param)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $param  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage("dating_api", "applyModifyTitle", json, ApplyModifyTitleCallback(callback, "dating_api", "applyModifyTitle"), "", hashMapOf<String, String>())
    }

    fun queryRoomUserGiftRecv(sid: Long, uidList: List<Long>, callback: IMessageCallback3<RoomUserGiftRecvVO>) {
        // Same JsonUtils path as queryContributionRank: sid and uidList travel inside a
        // RoomUserGiftRecvQueryDTO.
        val param = JsonUtils.toJson(RoomUserGiftRecvQueryDTO(sid, uidList))
        ServiceMessenger.sendMessage("dating_api", "roomUserGiftRecv", param, RoomUserGiftRecvCallback(callback, "dating_api", "roomUserGiftRecv"), "", hashMapOf<String, String>())
    }

    fun queryRoomUserStat(sid: Long, callback: IMessageCallback3<ApplyUnicatBean>) {
        // This request keys the room by sid, not topSid, and the reply is decoded as
        // ApplyUnicatBean.
        val param = hashMapOf("sid" to sid)
        var json = "{}"
        if (param.isNotEmpty()) {
            try {
                json = Gson().toJson(param)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $param  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage("dating_api", "queryRoomUserStat", json, RoomUserStatCallback(callback, "dating_api", "queryRoomUserStat"), "", hashMapOf<String, String>())
    }
}
