package tv.athena.filetransfer.api

/**
 * Callbacks for a single upload or download.
 */
interface IFileTransferCallback {

    /**
     * 文件下载或上传进度的回调
     *
     * @param progress 进度百分比
     */
    fun onProgressChange(progress: Int)

    /**
     * 文件上传成功的回调
     *
     * @param jsonString 文件上传成功后返回的json
     */
    fun onComplete(jsonString: String)

    /**
     * 文件下载或上传失败的回调
     *
     * @param errorInfo 下载或上传失败后返回的错误码以和错误原因
     */
    fun onFailure(errorInfo: String)

    /**
     * 文件上传或下载被取消的回调
     */
    fun onCanceled()

    /**
     * 文件上传或下载被暂停的回调
     */
    fun onPaused()

}
