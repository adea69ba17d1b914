package tv.athena.util.permissions.helper

import android.content.Context
import tv.athena.util.permissions.request.IRequestExecutor

/** Explains why permissions are needed, then goes on (execute) or gives up (cancel) through the executor. */
interface IRationale<T> {
    /**
     * data is the same T that the request passes to its actions.
     */
    fun showRationale(context: Context, data: T, executor: IRequestExecutor)
}
