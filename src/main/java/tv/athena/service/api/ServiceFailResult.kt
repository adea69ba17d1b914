package tv.athena.service.api

/** Why a request over the service channel failed: the channel's result code and its text. */
class ServiceFailResult(val code: Int, val description: String = "") {
    /**
     * Besides backend codes, the channel sets -1 (not connected, or no channel) and -2 (unreadable
     * reply) itself.
     */
    override fun toString(): String = "ServiceFailResult(code=$code, description=$description)"
}
