/*
 * Fluent contract: register a callback for the return from settings, then start the request.
 */
package tv.athena.util.permissions.setting

import tv.athena.util.permissions.helper.Action

interface ISettingRequest {
    /**
     * 设置权限界面返回时的回调
     */
    fun onReturn(returnAction: Action<Unit>): ISettingRequest

    /**
     * 开启请求权限
     */
    fun start()
}
