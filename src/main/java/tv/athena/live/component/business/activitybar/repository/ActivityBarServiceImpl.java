/*
 * Builds an IfActivityWindowPresentReq from the pid and button flag and sends it through
 * ServiceUtils to the function ifActivityWindowPresent on the server lpfActivity. The response
 * reaches the caller only through the given callback.
 */
package tv.athena.live.component.business.activitybar.repository;

import com.yy.igame.liveplatform.proto.nano.LpfActivity;

import tv.athena.live.utils.ServiceUtils;
import tv.athena.service.api.IMessageCallback;

public class ActivityBarServiceImpl implements IActivityBarService {
    @Override
    public void queryActWindow(long pid, boolean button, IMessageCallback<LpfActivity.IfActivityWindowPresentResp> callback) {
        LpfActivity.IfActivityWindowPresentReq req = new LpfActivity.IfActivityWindowPresentReq();
        req.button = button;
        req.pid = pid;
        ServiceUtils.ServiceReq serviceReq = new ServiceUtils.ServiceReq();
        serviceReq.functionName = "ifActivityWindowPresent";
        serviceReq.serverName = "lpfActivity";
        serviceReq.reqParam = req;
        ServiceUtils.sendRequest(serviceReq, callback);
    }
}
