/*
 * Transfer operations: single upload, single download and batch download report through callbacks,
 * while cancel, pause and continuing address a transfer by URL.
 */
package tv.athena.filetransfer.api

interface IFileTransferService {

    fun uploadFile(uploadInfo: UploadInfo, callback: IFileTransferCallback)

    fun downloadFile(downloadInfo: DownloadInfo, callback: IFileTransferCallback)

    fun downloadMultipleFiles(downloadInfoList: List<DownloadInfo>, callback: IMultipleFileTransferCallback)

    fun cancel(url: String)

    fun pause(url: String)

    fun continuing(url: String, callback: IFileTransferCallback?)// 前台继续可以传callback

}
