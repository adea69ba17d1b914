package tv.athena.util.permissions.checker

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process

/** Tells whether the app holds a permission. */
interface PermissionChecker {
    fun hasPermission(context: Context, permission: String): Boolean
}

/** The runtime grant state that the system keeps for the app. */
class RuntimeChecker : PermissionChecker {
    override fun hasPermission(context: Context, permission: String) =
        context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
}

/** The grant, and the app-op behind it not being refused (some ROMs refuse an op after a grant). */
class StrictChecker : PermissionChecker {
    override fun hasPermission(context: Context, permission: String): Boolean {
        if (!RuntimeChecker().hasPermission(context, permission)) return false
        // permissionToOp exists from M on, so before that the runtime grant alone decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        // A permission with no app-op is settled by the grant alone.
        val op = AppOpsManager.permissionToOp(permission) ?: return true
        val appOps = context.getSystemService(AppOpsManager::class.java) ?: return true
        // noteOpNoThrow records an access and returns the mode. Only MODE_IGNORED counts as
        // refused here.
        return appOps.noteOpNoThrow(op, Process.myUid(), context.packageName) != AppOpsManager.MODE_IGNORED
    }
}

/** Both the runtime grant and the strict check must hold. */
class DoubleChecker : PermissionChecker {
    /**
     * The && stops at a missing grant, so no app-op is noted then.
     */
    override fun hasPermission(context: Context, permission: String) =
        RuntimeChecker().hasPermission(context, permission) && StrictChecker().hasPermission(context, permission)
}
