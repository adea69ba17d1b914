/*
 * Exposes the admin component's API by forwarding each call to the user-permission object of the
 * bound view model, and view setup to the bound view. Until bind runs, both references are null,
 * so every call does nothing: queries return false or null and callbacks are never invoked. bind
 * casts the component's view and view model, so it must run after those have been created.
 */
package tv.athena.live.component.business.admin

import tv.athena.live.api.admin.AdminApi
import tv.athena.live.base.arch.IComponentApi

class AdminApiImpl : AdminApi {
    private var view: AdminView? = null;
    private var viewModel: AdminViewModel? = null

    override fun getApiKey(): Class<out IComponentApi> {
        return AdminApi::class.java
    }

    /**
     * AdminComponent calls this from onAllComponentsReady; a non-null view or view model of
     * another type throws ClassCastException here.
     */
    fun bind(adminComponent: AdminComponent) {
        view = adminComponent.getComponentView() as AdminView?
        viewModel = adminComponent.getComponentViewModel() as AdminViewModel?;
    }

    override fun initAdminView(viewResId: androidx.collection.ArrayMap<String, Int>) {
        view?.onInitView(viewResId)
    }

    /**
     * Returns false when unbound or when the view model holds no permission object.
     */
    override fun isAdministor(targetUid: Long, topSid: Long): Boolean {
        val permission = viewModel?.getUserPermission()
        return permission?.isAdministor(targetUid, topSid) ?: false
    }

    /**
     * When unbound, the callback is never called, so a caller waiting on it gets no answer.
     */
    override fun isChatDisableUser(targetUid: Long, topSid: Long, callback: AdminApi.QueryChatDisableUserCallback) {
        viewModel?.getUserPermission()?.isChatDisableUser(targetUid, topSid, callback)
    }

    override fun blockUserSpeaker(targetUid: Long, op: Boolean, callback: AdminApi.Callback?) {
        viewModel?.getUserPermission()?.blockUserSpeaker(targetUid, op, callback)
    }

    override fun kickOutUser(targetUid: Long, seconds: Int, callback: AdminApi.Callback?) {
        viewModel?.getUserPermission()?.kickOutUser(targetUid, seconds, callback)
    }

    override fun addUserKickOutCallback(callback: AdminApi.IKickOutCallback?) {
        viewModel?.getUserPermission()?.setUserKickOutCallback(callback)
    }

    override fun removeUserKickOutCallback() {
        viewModel?.getUserPermission()?.removeUserKickOutCallback()
    }

    override fun getUserKickOutCallback(): AdminApi.IKickOutCallback? {
        return viewModel?.getUserPermission()?.getUserKickOutCallback()
    }

    override fun setLiveRoomManager(sid: Long, targetUid: Long, op: Boolean, callback: AdminApi.Callback?) {
        viewModel?.getUserPermission()?.setLiveRoomManager(sid, targetUid, op, callback)
    }
}
