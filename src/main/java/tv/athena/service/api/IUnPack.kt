package tv.athena.service.api

/** A reply that reads itself from raw bytes. */
interface IUnPack {
    /**
     * Gets the full reply body, on the main thread.
     */
    fun unPack(bytes: ByteArray)
}
