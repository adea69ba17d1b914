/*
 * Shared stateless listener whose clicks have no effect.
 */
package com.dorvarex.datinglive.setting

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Intentionally does nothing.
    }
}
