package tv.athena.util.permissions.request

import android.content.Context
import tv.athena.util.permissions.helper.Action
import tv.athena.util.permissions.helper.IRationale

abstract class PermissionRequest<T>: IPermissionRequest<T> {

    private var rationale: IRationale<T>? = null
    private var granted: Action<T>? = null
    private var denied: Action<T>? = null

    fun getRationale(): IRationale<T>? {
        return rationale
    }


    /**
     * Get the [.onGranted].
     *
     * @return [Action].
     */
    fun getGranted(): Action<T>? {
        return granted
    }

    /**
     * Get the [.onDenied].
     *
     * @return [Action].
     */
    fun getDenied(): Action<T>? {
        return denied
    }

    override fun rationale(rationale: IRationale<T>): IPermissionRequest<T> {
        this.rationale = rationale
        return this
    }

    /**
     * Set the granted callback of the [IPermissionRequest]. Most commonly used.
     *
     * @param granted [Action].
     * @return [IPermissionRequest].
     */
    override fun onGranted(granted: Action<T>): IPermissionRequest<T> {
        this.granted = granted
        return this
    }

    /**
     * Set the denied callback of the [IPermissionRequest].
     *
     * @param denied [Action].
     * @return [IPermissionRequest].
     */
    override fun onDenied(denied: Action<T>): IPermissionRequest<T> {
        this.denied = denied
        return this
    }

    /**
     * Lazily installs a default rationale that goes straight on to the request, so callers never
     * get null.
     */
    fun ensureRationale(): IRationale<T> {
        if (rationale == null) {
            // Unchecked cast: the default ignores its data, so any T is accepted.
            rationale = DefaultRationale() as IRationale<T>
        }
        return rationale!!
    }

    private class DefaultRationale : IRationale<Any?> {
        override fun showRationale(context: Context, data: Any?, executor: IRequestExecutor) {
            executor.execute()
        }
    }
}
