/*
 * Callback contract reporting an action on a view together with an integer status.
 */
package com.duowan.momentmodule.momentpost.helper

import android.view.View

interface InputActionListener {
    fun onActionCallback(v: View?, status: Int)
}
