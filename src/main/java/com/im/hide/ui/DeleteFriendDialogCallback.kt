/*
 * Singleton (Boolean) -> Unit object whose invoke takes no action on its argument.
 */
package com.im.hide.ui

internal object DeleteFriendDialogCallback : (Boolean) -> Unit {
    override fun invoke(comfirm: Boolean) {

    }
}
