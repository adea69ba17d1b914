package tv.athena.http.api

import java.net.InetAddress

/** Resolves host names for the HTTP client; null falls back to the system's resolver. */
interface IDns {
    /**
     * hostname may be null, so an implementation must accept it.
     */
    fun lookup(hostname: String?): List<InetAddress>?
}
