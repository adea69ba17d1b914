package tv.athena.auth.api

/** Where sign-in stands. */
enum class AuthState { NOTLOGIN, LOGINING, SUCCESS, FAIL }
