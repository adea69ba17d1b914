/*
 * Shows or hides the soft keyboard via InputMethodManager; a null view or missing manager makes
 * each call a no-op.
 */
package tv.athena.util.common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows or hides the soft keyboard for a view. */
object KeyboardUtils {
    @JvmStatic
    fun showSoftInput(view: View?) {
        view ?: return
        // Input is shown for the focused view, so focus comes first.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View?) {
        view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        // With nothing focused, the decor view still gives the window's token.
        hideSoftInput(activity.currentFocus ?: activity.window.decorView)
    }
}
