/*
 * Runs a permission request from a FragmentActivity. start finds the denied permissions and
 * reports a grant at once if none are denied. Otherwise it shows a rationale for those that need
 * one, or goes straight to execute. execute sends the denied set through the shared
 * PermissionFragment, and the result returns to onRequestPermissionsResult, where it is handled
 * 100 ms later on the main thread. execute, cancel and handleResults all read the denied array set
 * in start, so start must run first.
 */
package tv.athena.util.permissions.request

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import java.util.Arrays
import tv.athena.util.permissions.helper.PermissionHelper

class ActivityPermissionRequest(private val fragmentActivity: FragmentActivity, private val mPermissions: Array<String>) : PermissionRequest<List<String>>(), IPermissionRequestListener, IRequestExecutor {


    private var mDeniedPermissions: Array<String>? = null


    override fun start() {
        val deniedList = PermissionHelper.filterDenied(fragmentActivity, *mPermissions)
        mDeniedPermissions = deniedList.toTypedArray()
        if (deniedList.isEmpty()) {
            getGranted()?.onAction(Arrays.asList(*mPermissions))
        } else {
            val persistList = PermissionHelper.filterRationale(fragmentActivity, *mDeniedPermissions!!)
            if (persistList.isNotEmpty()) {
                ensureRationale().showRationale(fragmentActivity, persistList, this)
            } else {
                execute()
            }
        }
    }

    override fun execute() {
        val permissionFragment = PermissionHelper.obtainFragment(fragmentActivity.supportFragmentManager)
        permissionFragment.requestRuntimePermissions(mDeniedPermissions!!, this)
    }

    override fun cancel() {
        getDenied()?.onAction(Arrays.asList(*mDeniedPermissions!!))
    }

    private fun handleResults(permissions: Array<out String>, grantResults: IntArray) {
        val deniedPermissionList = arrayListOf<String>()
        (0 until grantResults.size).forEach { index ->
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                deniedPermissionList.add(permissions[index])
            }
        }
        // An empty grantResults array, as from an interrupted request, counts every permission
        // asked in this round as denied.
        if (grantResults.isEmpty()) {
            deniedPermissionList.addAll(mDeniedPermissions!!)
        }
        if (deniedPermissionList.isEmpty()) {
            // Granted receives only the permissions asked in this round, while the all-granted
            // path in start passes every requested permission.
            getGranted()?.onAction(Arrays.asList(*permissions))
        } else {
            getDenied()?.onAction(deniedPermissionList)
        }
    }

    override fun onRequestPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        PermissionHelper.MAIN_HANDLER.postDelayed({
            handleResults(permissions, grantResults)
        }, 100)
    }
}
