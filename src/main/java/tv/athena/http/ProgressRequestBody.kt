/*
 * Wraps another RequestBody so that progress can be observed while OkHttp writes the body. Each
 * written chunk passes through a forwarding sink that adds its size to a running total, then
 * reports the content length and that total to the listener.
 */
package tv.athena.http

import android.util.Log
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink
import tv.athena.http.api.callback.IProgressListener

/**
 * 进行请求进度监听
 */
internal class ProgressRequestBody(
    private val requestBody: RequestBody,
    val listener: IProgressListener?
) : RequestBody() {
    /**
     * Made anew on each writeTo around the sink of that write, so each write counts from zero.
     */
    private var bufferedSink: BufferedSink? = null

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        bufferedSink = Okio.buffer(wrapSink(sink))
        requestBody.writeTo(bufferedSink!!)
        // Flushing pushes bytes still held in the buffer through the counting sink, so the last
        // progress call happens before writeTo returns.
        bufferedSink?.flush()
    }

    override fun contentLength(): Long = requestBody.contentLength()

    private fun wrapSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            private var bytesWritten = 0L
            private var contentLength = 0L

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)

                // The length is fetched on the first write, or on every write while
                // contentLength() returns 0. For example, writes of 8192, 8192 and 3616 bytes to a
                // 20000-byte body report 8192, 16384 and 20000.
                if (contentLength == 0L) {
                    contentLength = contentLength()
                    Log.d("ProgressRequestBody", "ProgressRequestBody contentLength : $contentLength")
                }

                bytesWritten += byteCount
                listener?.onProgressChange(contentLength, bytesWritten)
            }
        }
    }

}
