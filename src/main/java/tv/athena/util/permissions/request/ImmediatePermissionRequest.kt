/*
 * Checks permissions without prompting the user. If none are denied, the granted action gets every
 * requested permission, and an exception thrown by that action sends the same list to the denied
 * action instead. Otherwise the denied action receives only the missing permissions.
 */
package tv.athena.util.permissions.request

import android.content.Context
import java.util.Arrays
import tv.athena.util.permissions.helper.PermissionHelper

class ImmediatePermissionRequest(private val context: Context, private val mPermissions: Array<String>) : PermissionRequest<List<String>>() {



    override fun start() {
        val deniedPermissions = PermissionHelper.filterDenied(context, *mPermissions)
        if (deniedPermissions.isEmpty()) {
            val permissionList = Arrays.asList(*mPermissions)
            try {
                getGranted()?.onAction(permissionList)
            } catch (e: Exception) {
                getDenied()?.onAction(permissionList)
            }
        } else {
            getDenied()?.onAction(deniedPermissions)
        }
    }

}
