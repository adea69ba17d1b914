/*
 * Records mono AMR-NB microphone audio into a timestamped file in the voice directory and reports
 * elapsed time to the supplied handler once a second. start() replaces any existing recorder and
 * restarts the timer; stop() ends the take and returns its length in milliseconds, or -1 when the
 * take is missing, empty or shorter than a second; cancel() discards the take and deletes its
 * file. The volatile recording flag is shared by these methods and the timer thread, which posts
 * ticks only while the flag is set.
 */
package com.duowan.momentmodule.momentpost.helper

import android.media.MediaRecorder
import android.os.Handler
import android.os.Message
import android.text.format.Time
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import tv.athena.klog.api.KLog
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

class VoiceRecorder(private val handler: Handler) {

    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null

    private var startTime: Long = 0

    var duration: Int = 0
        private set

    @Volatile
    private var recording: Boolean = false
    var outputPath: String? = null

    private var timerDisposable: Disposable? = null

    fun start() {
        try {
            // A recorder left over from an earlier start is released before a new one is built, so
            // the old instance is not leaked.
            if (recorder != null) {
                recorder!!.release()
                recorder = null
            }

            recorder = MediaRecorder()
            recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder!!.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder!!.setAudioChannels(1)
            recorder!!.setAudioSamplingRate(8000);
            recorder!!.setAudioEncodingBitRate(64);
            val time = Time()
            time.setToNow()
            // The first 15 characters of Time.toString() form the timestamp used in the file name.
            val nowTime = "${time.toString().substring(0, 15)}"
            val fileName = "voice_record_$nowTime.amr"
            outputPath = "${(FileUtils.getInstance().getVoiceDir().toString() + "/" + fileName)}"
            outputFile = File(outputPath)
            recorder!!.setOutputFile(outputFile!!.absolutePath)
            recorder!!.prepare()
            recorder!!.start()
            recording = true

        } catch (e: IOException) {
            e.printStackTrace()
        }

        startTime = Date().time
        timerDisposable?.dispose()
        timerDisposable = null
        // emits the elapsed recording time to the handler once a second
        timerDisposable = io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
            .filter(Predicate<Long> { recording })
            .observeOn(Schedulers.io())
            .subscribe(Consumer<Long> {
                val message = Message()
                // Elapsed milliseconds since startTime, e.g. about 3000 on the third tick; the
                // message is sent from an io thread and handled on the handler's looper.
                message.obj = System.currentTimeMillis() - startTime
                KLog.debug("VoiceRecorder", "recording time = ${message.obj}")
                handler.sendMessage(message)
            })
    }

    /**
     * 停止录音,返回录音时间 *
     */
    fun stop(): Int {
        // With no active take there is nothing to stop, so the result is -1.
        if (!recording) {
            return -1
        }
        // Length is measured by wall clock from startTime, not read from the file.
        duration = (Date().time - startTime).toInt()
        try {
            timerDisposable?.dispose()
            timerDisposable = null
            if (null != recorder) {
                KLog.debug("VoiceRecorder", "duration: $duration ms file length: ${outputFile?.length()}")
                recording = false
                recorder!!.stop()
                recorder!!.release()
                recorder = null
                // A missing output, or one that is not a regular file, yields -1.
                if (outputFile == null || outputFile != null && !outputFile!!.exists() || (outputFile != null && !outputFile!!.isFile)) {
                    return -1
                }
                // An empty file or a take under 1000 ms, e.g. 800 ms, is deleted and reported as
                // -1.
                if (outputFile != null && outputFile!!.length() == 0L || duration < (1 * 1000)) {
                    outputFile?.delete()
                    return -1
                }
                return duration
            }
        } catch (e: Exception) {
            recorder?.release()
            recorder = null
            outputFile?.delete()
            // After cleanup, a failure on a take under a second is reported as -1; a take of a
            // second or more rethrows to the caller.
            if (duration < (1 * 1000)) {
                return -1
            } else {
                throw e
            }
        }
        // Reached only when recording was set while no recorder existed.
        return 0
    }

    /**
     * 停止录音, *
     */
    fun cancel() {
        if (!recording) {
            return
        }
        if (null != recorder) {
            try {
                // MediaRecorder.stop can throw, for example when too little was recorded, so
                // errors are only logged and the finally block still releases and deletes.
                recorder!!.stop()
            } catch (e: IllegalStateException) {
                KLog.debug("VoiceRecorder", e.localizedMessage ?: "")
            } catch (e: RuntimeException) {
                KLog.debug("VoiceRecorder", e.localizedMessage ?: "")
            } finally {
                recorder?.release()
                recorder = null
                if (outputFile != null && outputFile!!.exists() && outputFile != null && !outputFile!!.isDirectory) {
                    outputFile?.delete()
                }
            }
            // The flag is cleared only when a recorder existed; with no recorder it stays set.
            recording = false
        }
    }

    companion object
}
