/*
 * Gives the request classes the pieces they share: a main-thread handler for posting results, one
 * tagged PermissionFragment reused per FragmentManager, and filters over permission names.
 * filterDenied picks its checker by API level, while filterRationale asks the activity directly.
 * Both keep input order and return an empty list when nothing matches.
 */
package tv.athena.util.permissions.helper

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import tv.athena.util.permissions.checker.DoubleChecker
import tv.athena.util.permissions.checker.PermissionChecker
import tv.athena.util.permissions.checker.RuntimeChecker
import tv.athena.util.permissions.checker.StrictChecker

object PermissionHelper {

    val MAIN_HANDLER: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val runtimeChecker = RuntimeChecker()
    val STRICT_CHECKER: StrictChecker by lazy {
        StrictChecker()
    }
    private val DOUBLE_CHECKER: DoubleChecker by lazy {
        DoubleChecker()
    }

    fun obtainFragment(fragmentManager: FragmentManager): PermissionFragment {
        // Reuses a fragment already added under the tag. Otherwise it commits a new one
        // synchronously, even after state is saved, so the fragment is attached before the caller
        // requests permissions.
        return fragmentManager.findFragmentByTag(PermissionFragment.PERMISSION_FRAGMENT_TAG) as? PermissionFragment
            ?: PermissionFragment().also {
                fragmentManager.beginTransaction().add(it, PermissionFragment.PERMISSION_FRAGMENT_TAG).commitNowAllowingStateLoss()
            }
    }

    fun getRuntimeChecker(): RuntimeChecker {
        return runtimeChecker
    }

    fun filterDenied(context: Context, vararg permissions: String): List<String> {
        // Below API 23 there are no runtime grants, so StrictChecker stands in for the runtime
        // checker.
        val permissionChecker: PermissionChecker = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            runtimeChecker
        } else {
            STRICT_CHECKER
        }
        val deniedList = ArrayList<String>()
        for (permission in permissions) {
            if (!permissionChecker.hasPermission(context, permission)) {
                deniedList.add(permission)
            }
        }
        return deniedList
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun filterRationale(activity: Activity, vararg permissions: String): List<String> {
        val persistList = ArrayList<String>(1)
        for (permission in permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                persistList.add(permission)
            }
        }
        return persistList
    }
}
