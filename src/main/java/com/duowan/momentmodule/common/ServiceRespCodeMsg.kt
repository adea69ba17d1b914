/*
 * Maps numeric server response codes to user-facing text and builds posting-ban messages. The
 * code-to-text mapping has two paths. When the app context is available, the localized string
 * resources are used. Otherwise, the fixed texts stored in RespCodeMsg are returned, so both when
 * blocks must list the same codes. The nested constant holders and enums describe phone binding
 * and post types, and PostType selects the ban message template in getForbidMsg.
 */
package com.duowan.momentmodule.common

import android.content.Context
import com.duowan.momentmodule.R
import tv.athena.util.AppContext

/**
 * FAILED, SUCCESS and NO_NETWORK use their own numbering, separate from RespCodeMsg: SUCCESS here
 * is 1, while RespCodeMsg.SUCCESS.code is 0.
 */
object ServiceRespCodeMsg {
    const val FAILED = 0
    const val SUCCESS = 1
    const val NO_NETWORK = 2

    fun getErrMsgByServerCode(@IntStatus serverCode: Int?): String? {
        var msg: String?
        if (AppContext.context != null)
            // Whenever a context exists, the resource-based overload is used, so the enum texts
            // below are only reached without a context.
            return getErrMsgByServerCode(AppContext.context!!, serverCode)
        // Any code not listed, including null, falls to the else branch; for example, serverCode 3
        // yields UNKNOWN_ERROR's text, which is the same text FAIL carries.
        when (serverCode) {
            RespCodeMsg.SUCCESS.code -> msg = RespCodeMsg.SUCCESS.msg
            RespCodeMsg.FAIL.code -> msg = RespCodeMsg.FAIL.msg
            RespCodeMsg.CONTENT_SENSITIVITY.code -> msg = RespCodeMsg.CONTENT_SENSITIVITY.msg
            RespCodeMsg.UNKNOWN_APP.code -> msg = RespCodeMsg.UNKNOWN_APP.msg
            RespCodeMsg.LOW_VERSION.code -> msg = RespCodeMsg.LOW_VERSION.msg
            RespCodeMsg.LIMIT.code -> msg = RespCodeMsg.LIMIT.msg
            RespCodeMsg.DELETE.code -> msg = RespCodeMsg.DELETE.msg
            RespCodeMsg.NO_EXIST.code -> msg = RespCodeMsg.NO_EXIST.msg
            RespCodeMsg.FORBID.code -> msg = RespCodeMsg.FORBID.msg
            RespCodeMsg.UNKNOWN_ERROR.code -> msg = RespCodeMsg.UNKNOWN_ERROR.msg
            RespCodeMsg.UNAUTHORIZED.code -> msg = RespCodeMsg.UNAUTHORIZED.msg
            RespCodeMsg.INVALID_PARAMETER.code -> msg = RespCodeMsg.INVALID_PARAMETER.msg
            else -> msg = RespCodeMsg.UNKNOWN_ERROR.msg
        }
        return msg
    }

    /**
     * Every branch assigns a resource string, so the result is not null despite the nullable
     * return type; unlisted or null codes get the unknown-error resource.
     */
    fun getErrMsgByServerCode(context: Context, @IntStatus serverCode: Int?): String? {
        var msg: String?
        when (serverCode) {
            RespCodeMsg.SUCCESS.code -> msg =
                context.getString(R.string.servier_code_success)
            RespCodeMsg.FAIL.code -> msg =
                context.getString(R.string.servier_code_fail)
            RespCodeMsg.CONTENT_SENSITIVITY.code -> msg =
                context.getString(R.string.servier_code_content_sensitivity)
            RespCodeMsg.UNKNOWN_APP.code -> msg =
                context.getString(R.string.servier_code_unknown_app)
            RespCodeMsg.LOW_VERSION.code -> msg =
                context.getString(R.string.servier_code_low_version)
            RespCodeMsg.LIMIT.code -> msg =
                context.getString(R.string.servier_code_limit)
            RespCodeMsg.DELETE.code -> msg =
                context.getString(R.string.servier_code_delete)
            RespCodeMsg.NO_EXIST.code -> msg =
                context.getString(R.string.servier_code_no_exist)
            RespCodeMsg.FORBID.code -> msg =
                context.getString(R.string.servier_code_forbid)
            RespCodeMsg.UNKNOWN_ERROR.code -> msg =
                context.getString(R.string.servier_code_unknown_error)
            RespCodeMsg.UNAUTHORIZED.code -> msg =
                context.getString(R.string.servier_code_unauthorized)
            RespCodeMsg.INVALID_PARAMETER.code -> msg =
                context.getString(R.string.servier_code_invalid_parameter)
            else -> msg =
                context.getString(R.string.servier_code_unknown_error)
        }
        return msg
    }

    /**
     * Each entry pairs a server code with a fallback text; the codes are not contiguous (3, 8 and
     * 10 are absent) and include negative values.
     */
    enum class RespCodeMsg(val code: Int, val msg: String) {
        SUCCESS(0, "成功"),
        FAIL(1, "未知错误"),
        UNKNOWN_APP(2, "未知 App"),
        CONTENT_SENSITIVITY(4, " 内容敏感"),
        LOW_VERSION(5, "版本太低，需要升级"),
        LIMIT(6, "服务器限流"),
        DELETE(7, "已删除"),
        NO_EXIST(9, "不存在"),
        FORBID(11, "禁止"),
        UNKNOWN_ERROR(-1, "未知错误"),
        UNAUTHORIZED(-101, "未授权"),
        INVALID_PARAMETER(-119, "参数错误")    }

    object BindPhoneStatus{
        const val BIND_NO_INIT = -1
        const val BIND_NONE = 0
        const val BIND_SUCCESS = 1
    }

    object BindPhoneFrom {
        const val FROM_POST_MOMENT = 100    //绑定手机去发帖
        const val FROM_POST_COMMENT = 101     //绑定手机之后去发评论
    }

    enum class PostType {
        POST_MOMENT,
        POST_COMMENT,
        POST_REPLY
    }

    /**
     * Only TEMPORARAY and FOREVER produce text in getForbidMsg; NORMAL and any other value yield
     * an empty string.
     */
    private enum class ForbidType(val type: Int) {
        NORMAL(0),
        TEMPORARAY(2),
        FOREVER(3)
    }

    fun getForbidMsg(context: Context, postType: PostType, forbidType: Int, forbidTime: Long): String {
        var forbidMsg = ""
        if (forbidType == ForbidType.TEMPORARAY.type) {
            // forbidTime is treated as an end time in epoch milliseconds and the remainder is
            // truncated to whole minutes, e.g. 150000 ms remaining gives 150 s, then 2 minutes.
            var time = (forbidTime - System.currentTimeMillis()) / 1000 / 60
            // A ban end already in the past would give a negative count, so it is clamped to 0.
            if (time < 0) {
                time = 0
            }

            when (postType) {
                ServiceRespCodeMsg.PostType.POST_MOMENT ->
                    forbidMsg += context.resources.getString(R.string.moment_ban_type_moment, time)

                ServiceRespCodeMsg.PostType.POST_COMMENT ->
                    forbidMsg += context.resources.getString(R.string.moment_ban_type_comment, time)

                ServiceRespCodeMsg.PostType.POST_REPLY ->
                    forbidMsg += context.resources.getString(R.string.moment_ban_type_reply, time)
            }
        } else if (forbidType == ForbidType.FOREVER.type) {
            // Permanent bans use one message regardless of postType.
            forbidMsg = context.resources.getString(R.string.moment_ban_forever)
        }
        return forbidMsg
    }


    /**
     * Source retention means the marker is not kept at runtime and adds no checks; it only labels
     * parameters holding server status codes.
     */
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class IntStatus
}
