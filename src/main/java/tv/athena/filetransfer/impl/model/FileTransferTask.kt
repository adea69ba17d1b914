/*
 * Describes one transfer keyed by its URL, with a status, a type and either download or upload
 * details.
 */
package tv.athena.filetransfer.impl.model

import tv.athena.filetransfer.api.DownloadInfo
import tv.athena.filetransfer.api.UploadInfo

data class FileTransferTask(
	val url: String, //全局唯一
	var status: Int = 0,
	val type: Int = 0,
	val downloadInfo: DownloadInfo? = null,
	val uploadInfo: UploadInfo?= null,
)
