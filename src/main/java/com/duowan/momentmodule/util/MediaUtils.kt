/*
 * Reads media metadata through read, which always releases the retriever and turns any failure
 * into null. getMediaInfo falls back to an info holding only the file size. The thumbnail helper
 * writes a frame first, then reads the info with a second retriever.
 */
package com.duowan.momentmodule.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File
import java.io.FileOutputStream

/** What a post tells of its audio or video: length, size, bytes, and the cover's url once uploaded. */
object MediaUtils {
    class MediaInfo2(val duration: Long?, val width: Long?, val height: Long?, val fileSize: Long, var date: String? = null) {
        override fun toString() = "MediaInfo2(duration=$duration, width=$width, height=$height, fileSize=$fileSize, date=$date)"
    }

    @JvmStatic
    fun getMediaInfo(path: String): MediaInfo2 = read(path) { r ->
        MediaInfo2(r.long(MediaMetadataRetriever.METADATA_KEY_DURATION), r.long(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                r.long(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), File(path).length())
    } ?: MediaInfo2(null, null, null, File(path).length())

    /** The info of a video, its first frame written as a JPEG to thumbPath. */
    @JvmStatic
    fun getMediaInfoWithDefaultThumbnail(path: String, thumbPath: String): MediaInfo2 {
        // If no frame can be read, no thumbnail file is written and the info is still returned;
        // the JPEG quality is 85.
        read(path) { r -> r.frameAtTime }?.let { frame ->
            FileOutputStream(thumbPath).use { frame.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        }
        return getMediaInfo(path)
    }

    @JvmStatic
    fun getDuration(path: String): Long = getMediaInfo(path).duration ?: 0L

    private fun MediaMetadataRetriever.long(key: Int) = extractMetadata(key)?.toLongOrNull()

    private fun <T> read(path: String, block: (MediaMetadataRetriever) -> T?): T? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            block(retriever)
        } catch (e: Exception) {
            null
        } finally {
            // Runs on both the success path and the failure path.
            retriever.release()
        }
    }
}
