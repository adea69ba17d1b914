package tv.athena.util.permissions.request

import tv.athena.util.permissions.helper.Action
import tv.athena.util.permissions.helper.IRationale

/** A permission request: its rationale, what runs when granted or denied, and its start. */
interface IPermissionRequest<T> {
    /**
     * Each call returns the request, so calls chain and end with start().
     */
    fun rationale(rationale: IRationale<T>): IPermissionRequest<T>
    fun onGranted(granted: Action<T>): IPermissionRequest<T>
    fun onDenied(denied: Action<T>): IPermissionRequest<T>
    fun start()
}

/** Goes on with a request after its rationale, or cancels it. */
interface IRequestExecutor {
    fun execute()
    fun cancel()
}

/** Receives the system's answer to a runtime permission request. */
interface IPermissionRequestListener {
    /**
     * permissions and grantResults are parallel arrays, as Android hands them over.
     */
    fun onRequestPermissionsResult(permissions: Array<out String>, grantResults: IntArray)
}
