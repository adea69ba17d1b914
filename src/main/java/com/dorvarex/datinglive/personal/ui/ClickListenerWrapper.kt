/*
 * Adapts a lambda into a View.OnClickListener that receives each clicked view.
 */
package com.dorvarex.datinglive.personal.ui

import android.view.View

class ClickListenerWrapper(private val action: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View) {
        action(v)
    }
}
