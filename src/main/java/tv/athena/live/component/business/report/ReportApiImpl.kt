/*
 * Forwards a report on a user to the component's ReportViewModel, passing the audit type as its
 * raw value.
 */
package tv.athena.live.component.business.report

import android.content.Context
import tv.athena.live.api.report.ReportApi
import tv.athena.live.base.arch.IComponentApi

class ReportApiImpl(private val component: ReportComponent?) : ReportApi {
    override fun getApiKey(): Class<out IComponentApi> {
        return ReportApi::class.java
    }

    override fun report(
        context: Context,
        reportedUid: Long,
        auditType: ReportApi.AuditType,
        businessIllegalType: Int,
        listener: ReportApi.OnReportListener,
        ext: String
    ) {
        // Returns early without calling the listener when there is no component or view model.
        if (component == null || component.getViewModel() == null) {
            return
        }
        (component.getViewModel() as ReportViewModel).reportAudio(
            context,
            reportedUid,
            businessIllegalType,
            auditType.value,
            listener,
            ext
        )
    }
}
