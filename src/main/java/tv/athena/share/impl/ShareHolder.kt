/*
 * Keeps one nullable IShare reference that setShare replaces.
 */
package tv.athena.share.impl

import tv.athena.share.api.hide.IShare

object ShareHolder {

    private var share : IShare? = null

    fun setShare(share : IShare?) {
        this.share = share
    }

}
