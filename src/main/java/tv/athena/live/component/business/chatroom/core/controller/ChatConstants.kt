package tv.athena.live.component.business.chatroom.core.controller

class ChatConstants {
    companion object {

        /**
         * endpoint type
         */
        @JvmField
        val ENDPOINT_TYPE = 74
        /**
         * unicast type
         */
        @JvmField
        val UNICAST_TYPE = 11
        /**
         * product type
         */
        @JvmField
        val PRODUCT_TYPE = 19
        /**
         * service type
         */
        @JvmField
        val SERVICE_TYPE = 14
        /**
         * channel type
         */
        @JvmField
        val CHANNEL_TYPE = 16
        /**
         * client type
         */
        @JvmField
        val CLIENT_TYPE = 30
        /**
         * this is the chat message proto version
         */
        @JvmField
        val VERSION = 1L
        /**
         * expire time
         */
        @JvmField
        val EXPIRE_MS = 2147483654L
        /**
         * 第一代弹幕服务协议号
         */
        @JvmField
        val FIRST_CODE = 1018L
        /**
         * 第二代弹幕服务协议号
         */
        @JvmField
        val SECOND_CODE = 1019L
    }
}
