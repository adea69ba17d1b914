package tv.athena.http.api.callback

/** Told how many bytes of a request body have been sent. */
fun interface IProgressListener {
    /**
     * Mind the order: total comes first, then the bytes sent so far.
     */
    fun onProgressChange(total: Long, current: Long)
}
