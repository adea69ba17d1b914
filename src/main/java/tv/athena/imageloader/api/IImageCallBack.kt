package tv.athena.imageloader.api

/** Receives the loaded image, or the news that it failed. */
interface IImageCallBack<T> {
    fun onLoadSucceeded(result: T)

    /**
     * No cause is passed; a failure only signals that no result came.
     */
    fun onLoadFailed()
}
