package tv.athena.service.api

/** The server's answer to binding a user to the channel. */
class BindResponse(val uid: Long, val context: String, val resultCode: Int, val description: String)
