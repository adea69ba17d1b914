/*
 * Opens the permission settings screen through a helper fragment and passes the return on to the
 * registered action. onReturn stores the action and returns this, so calls can be chained. start
 * gets a fragment from the activity's fragment manager through PermissionHelper and hands it this
 * object as the settings callback.
 */
package tv.athena.util.permissions.setting

import androidx.fragment.app.FragmentActivity
import tv.athena.util.permissions.helper.Action
import tv.athena.util.permissions.helper.PermissionHelper

class SettingRequestImpl(private val activity: FragmentActivity) : IRequestSettingCallback, ISettingRequest {


    fun getReturnAction(): Action<Unit>? {
        return returnAction
    }

    private var returnAction: Action<Unit>? = null


    override fun onReturn(returnAction: Action<Unit>): ISettingRequest {
        this.returnAction = returnAction
        return this
    }

    override fun onFromSettingReturn() {
        // Runs the action on the main handler 100 ms later. If onReturn was never called, the
        // action is null and nothing runs.
        PermissionHelper.MAIN_HANDLER.postDelayed({ getReturnAction()?.onAction(Unit) }, 100L)
    }

    override fun start() {
        val manager = activity.supportFragmentManager
        val fragment = PermissionHelper.obtainFragment(manager)
        fragment.startSettingForResult(activity, this)
    }
}
