/*
 * Runs an ActivityPermissionRequest on a Robolectric activity three times and records each
 * callback in order. The test answers the system dialog itself by calling
 * onRequestPermissionsResult on the PermissionFragment. It then runs the main looper, so any
 * callbacks posted there fire before the final check.
 */
package tv.athena.util.permissions

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import tv.athena.util.permissions.helper.Action
import tv.athena.util.permissions.helper.PermissionFragment
import tv.athena.util.permissions.request.ActivityPermissionRequest

/** A permission request reaches its callback: at once when held, through the system dialog's answer when not. */
@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {
    @Test
    fun grantedAtOnceDeniedThroughTheDialog() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        fun request(vararg permissions: String) = ActivityPermissionRequest(activity, arrayOf(*permissions))
            .onGranted(object : Action<List<String>> { override fun onAction(data: List<String>) { results += "granted $data" } })
            .onDenied(object : Action<List<String>> { override fun onAction(data: List<String>) { results += "denied $data" } })
            .start()

        // Granting camera to the shadow application means the first request should need no dialog.
        shadowOf(activity.application).grantPermissions(Permissions.camera)
        request(Permissions.camera)
        request(Permissions.recordAudio)
        // Looking up the fragment only after the audio request relies on that request having added
        // it under this tag.
        val fragment = activity.supportFragmentManager.findFragmentByTag(PermissionFragment.PERMISSION_FRAGMENT_TAG) as PermissionFragment
        fragment.onRequestPermissionsResult(128, arrayOf(Permissions.recordAudio), intArrayOf(PackageManager.PERMISSION_DENIED))
        request(Permissions.recordAudio)
        // Empty arrays stand for the interrupted dialog, and the test expects this answer to be
        // reported as a denial.
        fragment.onRequestPermissionsResult(129, arrayOf(), intArrayOf()) // the system dialog was interrupted
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Order matters: the held permission's grant must come before both audio denials.
        assertEquals(listOf("granted [${Permissions.camera}]", "denied [${Permissions.recordAudio}]", "denied [${Permissions.recordAudio}]"), results)
    }
}
