package tv.athena.service.api

/** A reply of the service channel: which server and function answered, and the parsed message. */
class ServiceResponse<T>(
    val context: String,
    val serverName: String,
    val funcName: String,
    val message: T,
    val resultCode: Int = 0,
    val description: String = "",
    val header: Map<String, String> = emptyMap()
) {
    /**
     * Leaves out context, description and header.
     */
    override fun toString(): String = "ServiceResponse(server=$serverName, func=$funcName, code=$resultCode, message=$message)"
}
