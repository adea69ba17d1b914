/*
 * PermissionManager listener whose granted callback takes no action.
 */
package com.im.hide.ui

import com.ysbing.ypermission.PermissionManager

class PermissionGrantedCallback internal constructor() : PermissionManager.PermissionListener() {
    override fun onPermissionGranted() {

    }
}
