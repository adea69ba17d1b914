/*
 * Builds an audit report request and sends it as function "auditReport" on server "lpfAudit"
 * through ServiceUtils. The response goes to the caller's callback. Each call sets a fresh serial,
 * the device IP and the app id from PlatformConfigManager.
 */
package tv.athena.live.component.business.report.audit;

import com.google.gson.Gson;
import com.yy.liveplatform.proto.nano.LpfAudit;

import java.util.UUID;

import tv.athena.live.basesdk.event.PlatformConfigManager;
import tv.athena.live.utils.IpUtils;
import tv.athena.live.utils.ServiceUtils;
import tv.athena.service.api.IMessageCallback;

public class AuditReporter {

    /**
     * Audit type for reports that carry no audio; ReportViewModel compares against this value.
     */
    public static final int AUDIT_TYPE_IM = 2;

    private Gson gson = new Gson();

    public void reportAudit(long sid, long uid, long reportUid, int auditChannel, int auditType, String content,
                            int reportType, boolean audioDecode, String ext, IMessageCallback<LpfAudit.AuditReportResp> callback) {
        LpfAudit.AuditReportReq req = new LpfAudit.AuditReportReq();
        req.sid = sid;
        req.uid = uid;
        req.reportUid = reportUid;
        req.auditChannel = auditChannel;
        req.content = content;
        // A random UUID with its four dashes removed leaves 32 hex characters.
        req.serial = UUID.randomUUID().toString().replace("-", "");;
        req.ssid = 0;
        req.auditType = auditType;
        req.ip = IpUtils.getIpAddress(PlatformConfigManager.getInstance().getApplication());
        req.appId = "" + PlatformConfigManager.getInstance().getAppId();
        req.reportType = reportType;
        req.audioDecode = audioDecode;
        req.ext = ext;

        // ext carries the whole request serialized as JSON
        req.ext = gson.toJson(req);

        ServiceUtils.ServiceReq request = new ServiceUtils.ServiceReq();
        request.functionName = "auditReport";
        request.serverName = "lpfAudit";

        request.reqParam = req;

        // The send is asynchronous and nothing is returned; the outcome reaches the caller only
        // through the callback.
        ServiceUtils.sendRequest(request, callback);
    }
}
