package tv.athena.live.api.report

import android.content.Context
import tv.athena.live.base.arch.IComponentApi

/**
 * In report, only ext has a default (""), so businessIllegalType and listener must always be
 * given.
 */
interface ReportApi : IComponentApi {
    /**
     * 审核类型
     */
    enum class AuditType(val value: Int) {
        /**
         * AUDIO_AND_LIVE_REPORT's 3 equals AUDIO_REPORT | LIVE_REPORT (1 | 2), so new entries must
         * not reuse these values.
         */
        AUDIO_REPORT(1),
        LIVE_REPORT(2),
        AUDIO_AND_LIVE_REPORT(3)
    }

    /**
     * 回调监听 OnReportListener
     */
    interface OnReportListener {
        /**
         * success callback
         *
         * @param data 参考sample若需要继续弹窗,借登陆满意度问卷
         */
        fun onSuccess(data: String)

        /**
         * failed callback
         *
         * @param code code
         * @param msg error msg
         */
        fun onFailed(code: Int, msg: String)
    }
    /**
     * Http AnonReport
     *
     * @param context   context
     * @param reportedUid  被举报人
     * @param auditType 审核内容类型
     * @param listener  listener
     */
    fun report(
            context: Context,
            reportedUid: Long,
            auditType: AuditType,
            businessIllegalType: Int,
            listener: OnReportListener,
            ext: String = ""
    )
}
