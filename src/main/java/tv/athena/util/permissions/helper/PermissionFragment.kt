/*
 * A fragment that sends runtime permission requests and settings-page launches for its host and
 * gives each one a fresh request code. The callback for each request is stored under its code.
 * When the system answers through onRequestPermissionsResult or onActivityResult, the entry for
 * the returned code is cast to the expected callback type, called if the cast succeeds, and then
 * removed. Request codes come from a counter in the companion object, so every instance shares it.
 */
package tv.athena.util.permissions.helper

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import tv.athena.util.permissions.request.IPermissionRequestListener
import tv.athena.util.permissions.setting.IRequestSettingCallback
import tv.athena.util.permissions.setting.ISettingPage
import tv.athena.util.permissions.setting.SettingPageStarter
import tv.athena.util.permissions.support.page.SettingPageFactory

class PermissionFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the listeners map across configuration changes, so pending
        // results still find their callbacks.
        retainInstance = true
    }

    companion object {
        const val PERMISSION_FRAGMENT_TAG = "permission_fragment_tag"

        /**
         * Shared by all instances. Codes start at 128 and go up by one per call: the first call
         * returns 128 and leaves 129.
         */
        private var requestCode = 128

        fun nextRequestCode(): Int {
            val cacheCode = requestCode
            requestCode++
            return cacheCode
        }
    }

    private val listeners = SparseArray<Any?>()

    @TargetApi(Build.VERSION_CODES.M)
    fun requestRuntimePermissions(permissions: Array<String>, permissionRequestListener: IPermissionRequestListener) {
        val generateRequestCode = nextRequestCode()
        requestPermissions(permissions, generateRequestCode)
        listeners.append(generateRequestCode, permissionRequestListener)
    }


    fun startSettingForResult(context: Context, settingListener: IRequestSettingCallback) {
        val settingPageStarter = SettingPageStarter(this)
        val generateRequestCode = nextRequestCode()
        // The listener is stored only when the starter reports a launch, so a failed launch leaves
        // no entry behind, though its code is still used up.
        if (settingPageStarter.start(generateRequestCode)) {
            listeners.append(generateRequestCode, settingListener)
        }
    }

    fun startSettingPageForResult(context: Context, settingListener: IRequestSettingCallback) {
        val settingPage: ISettingPage = SettingPageFactory.createSettingPage(this)
        val generateRequestCode = nextRequestCode()
        if (settingPage.start(generateRequestCode)) {
            listeners.append(generateRequestCode, settingListener)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        (listeners.get(requestCode) as? IPermissionRequestListener)?.onRequestPermissionsResult(permissions, grantResults)
        listeners.remove(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (listeners.get(requestCode) as? IRequestSettingCallback)?.onFromSettingReturn()
        listeners.remove(requestCode)
    }
}
