/*
 * Tracks a batch of downloads keyed by URL and merges their results into one final report through
 * the callback. completeFile and failFile remove the URL under the write lock and pass on the
 * single result only if that URL was still pending. Both then call checkCompletion. updateProgress
 * reads the map under the read lock and passes on progress only for URLs still pending. When the
 * map becomes empty, onComplete reports true with an empty list, or false with the URLs that
 * failed.
 */
package tv.athena.filetransfer.impl.batch

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import tv.athena.filetransfer.api.DownloadInfo
import tv.athena.filetransfer.api.IMultipleFileTransferCallback

internal class MultipleFileTransferTracker(
    downloadInfoList: List<DownloadInfo>,
    private var callback: IMultipleFileTransferCallback
) {

    private val downloadInfos = mutableMapOf<String, DownloadInfo>()
    private val failedUrls = mutableListOf<String>()
    /**
     * Fair lock: waiting threads get the lock roughly in arrival order.
     */
    private val lock: ReentrantReadWriteLock = ReentrantReadWriteLock(true)
    private var completed = false

    init {
        downloadInfoList.forEach {
            // If two entries share a URL, the later DownloadInfo replaces the earlier one, so one
            // result clears both.
            downloadInfos[it.url] = it
        }
    }

    fun completeFile(url: String, filePath: String) {
        val removed = removeDownloadInfo(url)
        // A null result means the URL was already finished or never tracked, so a repeated or
        // unknown result is ignored.
        removed?.apply {
            callback.onSingleComplete(url, filePath)
        }
        checkCompletion()
    }


    fun failFile(url: String, errorInfo: String) {
        val removed = removeDownloadInfo(url)
        removed?.apply {
            callback.onSingleFail(url, errorInfo)
            // Failed URLs are collected for the final onComplete(false, failedUrls) report.
            failedUrls.add(url)
        }
        checkCompletion()
    }

    fun updateProgress(url: String, progress: Int) {
        val contain = lock.read {
            downloadInfos[url]
        }
        contain?.apply {
            callback.onSingleProgressChange(url, progress)
        }

    }

    private fun removeDownloadInfo(url: String): DownloadInfo? {
        return lock.write {
            downloadInfos.remove(url)
        }
    }

    private fun checkCompletion() {
        // Runs after every completeFile or failFile call, even one for an unknown URL; the
        // completed flag makes onComplete fire only once after the map is empty.
        val finished = lock.write {
            if (downloadInfos.isEmpty() && !completed) {
                completed = true
                true
            } else {
                false
            }
        }
        if (finished) {
            if (failedUrls.isEmpty()) {
                callback.onComplete(true, ArrayList())
            } else {
                callback.onComplete(false, failedUrls)
            }

        }
    }
}
