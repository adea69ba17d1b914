/*
 * Batch download callback: progress, success and failure are reported per URL, plus an overall
 * onComplete with a success flag.
 */
package tv.athena.filetransfer.api

interface IMultipleFileTransferCallback {

    fun onComplete(success: Boolean, urls: List<String?>)

    fun onSingleComplete(url: String, filePath: String)

    fun onSingleProgressChange(url: String, progress: Int)

    fun onSingleFail(url: String, errorInfo: String)

}
