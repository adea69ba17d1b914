/*
 * Supplies AuthModelHolder's uid as a no-argument function, read again on every call.
 */
package com.galbeto.live

import tv.athena.auth.api.AuthModelHolder

object CurrentUidProvider : () -> Long {

    override fun invoke(): Long = AuthModelHolder.getUid()
}
