/*
 * Builds and reads the JSON "extend" strings attached to going on mic, entering a room and
 * starting a live session, with optional source/inviteId pairs, the user's avatar and privilege,
 * and the active play id. Privilege is written as a JSON string nested inside the extend, and
 * getPrivilegeFromExtend parses it back with Gson. Other helpers build a login URL with a one-time
 * code and the device id, lay out video cells below a host rectangle, and render a Drawable into a
 * Bitmap. Nothing is stored between calls; each method reads its inputs and shared services when
 * it runs.
 */
package com.galbeto.live.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.text.TextUtils
import com.dorvarex.datinglive.commonbusiness.bean.Privilege
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.JsonUtils
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.personal.IUserInfoService
import com.google.gson.Gson
import com.yy.videoplayer.videoview.VideoPosition
import org.json.JSONObject
import tv.athena.auth.api.AuthApi
import tv.athena.core.axis.AxisCenter
import tv.athena.util.common.ScreenUtils

/**
 * @description 频道Model工具类
 */
object LiveRoomExtendUtil {
    private val TAG = LiveRoomExtendUtil::class.java.simpleName

    /**
     * 创建上麦扩展参数
     */
    fun createOnMicTicketExtend(useOnMicTicket: Boolean, startFrom: Int, inviteId: Long): String {
        val jsonObject = JSONObject()
        // The flag is encoded as 1 or 0, not as a JSON boolean; source is written whenever
        // startFrom is non-zero, and inviteId only when both are non-zero.
        jsonObject.put("useOnMicTicket", if (useOnMicTicket) 1 else 0)
        if (startFrom != 0) {
            jsonObject.put("source", startFrom)
            if (inviteId != 0L) {
                jsonObject.put("inviteId", inviteId)
            }
        }

        // playGameId is taken from the room-info service at call time and added only when a
        // current play exists, is active and has a non-empty id; a missing service simply skips
        // it.
        val currentPlayVOLiveData = AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentPlayVOLiveData?.value
        if(currentPlayVOLiveData != null && currentPlayVOLiveData.active && !TextUtils.isEmpty(currentPlayVOLiveData.id)) {
            jsonObject.put("playGameId", currentPlayVOLiveData.id)
        }
        DatingLogger.debug(
            TAG,
            "createOnMicTicketForAcceptLiveExtend useOnMicTicket = $useOnMicTicket," +
                    "startFrom = $startFrom,inviteId = $inviteId,json = $jsonObject"
        )
        return jsonObject.toString()
    }

    fun createEntranceExtend(userAvatar: String, startFrom: Int, inviteId: Long): String {
        val jsonObject = JSONObject()
        if (!TextUtils.isEmpty(userAvatar)) {
            jsonObject.put("img", userAvatar)
        }
        // Unlike the on-mic extend, source and inviteId are written together or not at all. For
        // example, startFrom 3 with inviteId 0 writes neither.
        if (startFrom != 0 && inviteId != 0L) {
            jsonObject.put("source", startFrom)
            jsonObject.put("inviteId", inviteId)
        }
        val myUserInfo = AxisCenter.getService(IUserInfoService::class.java)?.getMyUserInfo()
        if (myUserInfo?.privilege != null) {
            // The privilege is stored as a JSON string value, not a nested object, which is the
            // form getPrivilegeFromExtend reads back with optString.
            jsonObject.put("privilege", JsonUtils.toJson(myUserInfo.privilege))
        }
        DatingLogger.debug(TAG, "createEntranceChannelExtend extend =  " + jsonObject.toString())
        return jsonObject.toString()
    }

    fun updateEntranceExtendJson(extend: String, userInfo: UserInfo): String {
        val avatar = userInfo.avatar
        var privilege = ""
        if (userInfo.privilege != null) {
            privilege = JsonUtils.toJson(userInfo.privilege)
        }
        DatingLogger.debug(
            TAG,
            "updateEntranceExtendJson extend = $extend,imgValue = $avatar,privilege = $privilege"
        )
        // A non-empty extend is parsed as-is, and a malformed one throws JSONException out of this
        // method. Keys already present are kept, and img or privilege are overwritten only when
        // the new value is non-empty.
        val jsonObject = if (TextUtils.isEmpty(extend)) {
            JSONObject()
        } else {
            JSONObject(extend)
        }
        if (!TextUtils.isEmpty(avatar)) {
            jsonObject.put("img", avatar)
        }
        if (!TextUtils.isEmpty(privilege)) {
            jsonObject.put("privilege", privilege)
        }
        return jsonObject.toString()
    }

    /**
     * 获取头像路径
     */
    fun getAvatarFromExtend(extend: String): String {
        if (TextUtils.isEmpty(extend)) {
            return ""
        }
        return try {
            DatingLogger.debug("ChannelModel", "get $extend")
            // Returns an empty string for empty input, a missing img key, or JSON that fails to
            // parse.
            JSONObject(extend).optString("img", "")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getPrivilegeFromExtend(extend: String): Privilege? {
        if (TextUtils.isEmpty(extend)) {
            return null
        }
        return try {
            DatingLogger.debug("ChannelModel", "get $extend")
            // A missing key gives an empty string, which Gson turns into null. A privilege value
            // that is not valid Privilege JSON is caught below and also returns null.
            val str = JSONObject(extend).optString("privilege", "")
            Gson().fromJson(str, Privilege::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun createStartLiveExtend(liveBzType: Int, startFrom: Int, inviteId: Long): String {
        val jsonObject = JSONObject()
        jsonObject.put("liveBzType", liveBzType)
        // This compares against the enum's ordinal, so it depends on the declaration order of
        // RoomType; for other types, only liveBzType is written.
        if (liveBzType == RoomType.OPEN.ordinal) {
            if (startFrom != 0 && inviteId != 0L) {
                jsonObject.put("source", startFrom)
                jsonObject.put("inviteId", inviteId)
            }
        }
        DatingLogger.debug(TAG, "createStartLiveExtend extend =  " + jsonObject.toString())
        return jsonObject.toString()
    }

    /**
     * 构建带一次性口令的登录跳转URL
     */
    @SuppressLint("HardwareIds")
    fun buildOtpLoginUrl(context: Context, targetUrl: String): String {
        val target = "https://login.service.example/lgn/open/otp.do"
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val params = HashMap<String, String>()
        params["appid"] = AppConfig2.getTimeMillis().toString()
        params["otp"] = AuthApi.getOtp("")
        params["deviceid"] = androidId
        // Only the callback URL is URL-encoded; the other values are appended as they are.
        params["callback"] = java.net.URLEncoder.encode(targetUrl, "UTF-8")
        // Parameter order in the result follows HashMap iteration, so it is not fixed.
        return appendQueryParams(target, params)
    }

    private fun appendQueryParams(url: String, params: HashMap<String, String>): String {
        val urlBuilder = StringBuilder(url)
        var isFirst = true
        // The first appended pair gets "?" and later pairs get "&", so url must not already carry
        // a query string; keys whose value is null are skipped.
        for (key in params.keys) {
            val value = params[key]
            if (value != null) {
                if (isFirst) {
                    isFirst = false
                    urlBuilder.append("?")
                } else {
                    urlBuilder.append("&")
                }
                urlBuilder.append(key).append("=").append(params[key])
            }
        }
        return urlBuilder.toString()
    }

    fun createVideoPositions(columnCount: Int, rowCount: Int, overlyingHeight: Int, ratio: Float, hostRect: RectF): ArrayList<VideoPosition> {
        val arrayList: ArrayList<VideoPosition> = ArrayList()
        // 主画面位置
        val position = VideoPosition()
        // Index 1 is the host view, placed at hostRect with its size taken from the rectangle's
        // edges, truncated to Int.
        position.mIndex = 1
        position.mX = hostRect.left.toInt()
        position.mY = hostRect.top.toInt()
        position.mWidth = (hostRect.right - hostRect.left).toInt()
        position.mHeight = (hostRect.bottom - hostRect.top).toInt()
        arrayList.add(position)

        // 屏幕宽度
        val residueWidth = ScreenUtils.getScreenWidth()
        // 子视图大小
        val childViewWidth = residueWidth / columnCount
        // 子视图高度
        val videoCellHeight = (childViewWidth * ratio).toInt()
        // 构造其他区域位置
        for (row in 0 until rowCount) {
            for (column in 0 until columnCount) {
                val cellPosition = VideoPosition()
                // Grid cells are numbered from 2 in row-major order below the host. The cell width
                // is the screen width divided by columnCount, with integer division, so
                // columnCount must be non-zero. Example: screen 1080, 3 columns, ratio 1.0 gives
                // cells of 360×360; row 1, column 2 gets index 1*3+2+2 = 7, x 720 and y
                // 360+overlyingHeight. The list holds 1 + rowCount*columnCount entries.
                cellPosition.mIndex = row * columnCount + column + 1 + 1
                cellPosition.mX = column * childViewWidth
                cellPosition.mY = videoCellHeight * row + overlyingHeight
                cellPosition.mWidth = childViewWidth
                cellPosition.mHeight = videoCellHeight
                arrayList.add(cellPosition)
            }
        }
        return arrayList
    }

    fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap? {
        // width and height must be positive, or Bitmap.createBitmap throws; the ARGB_8888 bitmap
        // keeps transparency.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // This changes the caller's drawable bounds and leaves them set to 0,0,width,height after
        // the call.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
