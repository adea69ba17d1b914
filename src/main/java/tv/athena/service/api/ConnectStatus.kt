package tv.athena.service.api

/** State of the service channel: connected to the server, then bound to a user. */
enum class ConnectStatus { UNCONNECTED, CONNECTING, CONNECTED, BINDED }
