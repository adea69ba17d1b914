package tv.athena.auth.api

/** What an e-mail code is requested for. */
enum class UseType(val value: Int) { REGISTER(1), MODIFY_PASSWORD(2), LOGIN(3) }
