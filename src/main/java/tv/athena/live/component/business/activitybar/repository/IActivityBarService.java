/*
 * Declares the activity-window query, whose result comes back through an IMessageCallback typed to
 * the present response.
 */
package tv.athena.live.component.business.activitybar.repository;

import com.yy.igame.liveplatform.proto.nano.LpfActivity;

import tv.athena.service.api.IMessageCallback;

public interface IActivityBarService {

    void queryActWindow(long pid, boolean button, IMessageCallback<LpfActivity.IfActivityWindowPresentResp> callback);

}
