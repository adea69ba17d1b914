package com.galbeto.live.ui

/**
 * Callback for accept-invite calls whose result is not needed; it does nothing with the code or
 * message.
 */
internal object AcceptInviteIgnoredCallback : (Int, String, ) -> Unit {

    override fun invoke(code: Int, msg: String) {
        // Result is intentionally ignored
    }

}
