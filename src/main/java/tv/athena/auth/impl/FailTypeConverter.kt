/*
 * Maps the numeric type of a third-party failure onto the auth failure type that BaseAuth reports
 * to its callbacks.
 */
package tv.athena.auth.impl

import tv.athena.auth.api.AuthFailResult
import tv.athena.thirdparty.api.ThirdPartyFailResult

class FailTypeConverter {

    companion object{
        /**
         * Lets Java callers use FailTypeConverter.toAuthFailType directly, without going through
         * Companion.
         */
        @JvmStatic
        fun toAuthFailType(type: ThirdPartyFailResult.FailType): AuthFailResult.FailType {
            // Type 0 maps to SUCCESS, 1 to THIRDPARTY_SDK, 2 to THIRDPARTY_ARCH, and any other
            // value to UNKNOWN.
            return when (type.type) {
                0 -> {
                    AuthFailResult.FailType.SUCCESS
                }
                1 -> {
                    AuthFailResult.FailType.THIRDPARTY_SDK
                }
                2 -> {
                    AuthFailResult.FailType.THIRDPARTY_ARCH
                }
                else -> {
                    AuthFailResult.FailType.UNKNOWN
                }
            }
        }
    }

}
