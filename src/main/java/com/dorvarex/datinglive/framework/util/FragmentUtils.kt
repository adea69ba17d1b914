/*
 * Replaces this fragment's container with target, back-stacked under tag; no-op without
 * fragmentManager.
 */
package com.dorvarex.datinglive.framework.util

import androidx.fragment.app.Fragment

fun Fragment.switchToFragment(target: Fragment, tag: String) {
    this.fragmentManager?.beginTransaction()?.replace(this.id, target, tag)?.addToBackStack(tag)?.commit()
}
