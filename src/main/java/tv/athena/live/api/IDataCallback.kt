package tv.athena.live.api

/**
 * The answer of a live platform request: the data, or an error code and its description.
 */
interface IDataCallback<T> {
    fun onDataLoaded(result: T)

    /**
     * Called instead of onDataLoaded when there is no data.
     */
    fun onDataNotAvailable(errorCode: Int, desc: String)
}
