/*
 * Shows short toasts with the app-wide context; showTextRes resolves the string and then calls
 * showText.
 */
package tv.athena.util.toast

import android.widget.Toast
import androidx.annotation.StringRes
import tv.athena.util.AppContext

/** Shows a short toast with the app's context. */
object ToastUtil {
    @JvmStatic
    fun showText(text: CharSequence?) {
        // A null text becomes an empty toast.
        Toast.makeText(AppContext.getContext(), text ?: "", Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showTextRes(@StringRes resId: Int) {
        showText(AppContext.getContext().getString(resId))
    }
}
