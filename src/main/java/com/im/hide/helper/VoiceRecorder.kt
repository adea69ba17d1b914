/*
 * Records microphone audio to an AMR-NB file named from the current user's id and a timestamp, and
 * posts the elapsed time to the given Handler every second. startRecording builds the
 * MediaRecorder and starts a one-second Rx interval that ends once the recording flag clears.
 * stopRecording returns the duration in milliseconds and deletes clips that are empty or shorter
 * than 1000 ms. cancelRecording stops and deletes the file without reporting a duration. recording
 * is volatile because the timer reads it off the calling thread.
 */
package com.im.hide.helper

import android.media.MediaRecorder
import android.os.Handler
import android.os.Message
import android.text.format.Time
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.HMR
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit

class VoiceRecorder(private val handler: Handler) {
    private var outputFile: File? = null
    private var recorder: MediaRecorder? = null
    private var startTime: Long =0
    var filePath:String? = null
        private set

    @Volatile
    private var recording = false
    private var timerDisposable: Disposable? = null

    fun startRecording() {

        try {
            // Frees a recorder left over from a session that was never stopped.
            if (recorder != null) {
                recorder?.release()
                recorder = null
            }

            recorder = MediaRecorder()
            // 设置音频源为麦克风
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            // 设置文件输出的格式
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
            // 设置音频文件使用的编码
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            // 设置录制进行时通道数量
            recorder?.setAudioChannels(1)
            // 以每秒为单位设置采样率
            recorder?.setAudioSamplingRate(8000)
            // 以bps为单位设置编码比特率
            recorder?.setAudioEncodingBitRate(64)
            val time = Time()
            time.setToNow()
            // Name is user id plus the first 15 characters of the Time string plus ".amr".
            val fileName = HMR.getMe().id.toString() + time.toString().substring(0, 15) + ".amr"
            filePath = FileUtils.getInstance().getDirectory().toString() + "/" + fileName
            outputFile = File(filePath!!)
            // Without braces, only setOutputFile depends on this check; prepare and start always
            // run.
            if (recorder != null)
            // 设置录制的文件
                recorder?.setOutputFile(outputFile!!.absolutePath)
            // 预期录音
            recorder?.prepare()
            recorder?.start()
            // Set only after start succeeds, so an IOException leaves it false and stopRecording
            // then returns -1.
            recording = true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Runs even after a caught IOException; with recording false, takeUntil still delivers the
        // first tick and then ends the timer.
        startTime = Date().time
        // Disposes any earlier timer so only one emits ticks.
        timerDisposable?.dispose()
        timerDisposable = null
        // 每秒回调一次已录制时长，录音结束后停止
        timerDisposable = Observable.interval(1, TimeUnit.SECONDS).takeUntil { !recording }.observeOn(Schedulers.io()).subscribe { aLong ->
            val msg = Message()
            // Elapsed milliseconds as a Long, e.g. about 3000 on the third tick.
            msg.obj = System.currentTimeMillis() - startTime
            DatingLogger.debug("VoiceRecorder", "recording time = " + msg.obj)
            handler.sendMessage(msg)
        }
    }

    /**
     * 停止录音
     *
     * @return 录音时长（毫秒）；录音无效返回-1，录音器为空返回0
     */
    fun stopRecording(): Int {
        if (!recording)
            return -1
        // Measured before stopping, e.g. start 10000 and now 10800 gives 800, which is under 1000,
        // so the file is deleted and -1 is returned.
        val time = (Date().time - startTime).toInt()
        try {
            timerDisposable?.dispose()
            timerDisposable = null
            if (recorder != null) {
                DatingLogger.debug("VoiceRecorder", "duration: " + time + " ms" + " file length: " + outputFile?.length())
                // Cleared before stop() so the timer ends on its next tick even if stop throws.
                recording = false
                recorder?.stop()
                recorder?.release()
                recorder = null
                if (outputFile != null && outputFile?.exists() != false && outputFile?.isFile != false) {
                    if (outputFile?.length() == 0L || time < 1000) {
                        outputFile?.delete()
                        return -1
                    } else {
                        return time
                    }
                }
                // -1 when the output file is missing or is not a regular file.
                return -1
            } else {
                // 0 when the recording flag is set but no recorder exists.
                return 0
            }
        } catch (e: Exception) {
            recorder?.release()
            recorder = null
            outputFile?.delete()
            // Failures on clips under one second are reported as -1; longer ones rethrow after
            // cleanup.
            if (time < 1000) {
                return -1
            }
            throw e
        }
    }

    fun cancelRecording() {
        if (!recording)
            return
        if (recorder != null) {
            try {
                // stop can throw when almost no audio was captured; that error is only logged.
                recorder?.stop()
            } catch (e: IllegalStateException) {
                DatingLogger.debug("VoiceRecorder", e.localizedMessage)
            } catch (e: RuntimeException) {
                DatingLogger.debug("VoiceRecorder", e.localizedMessage)
            } finally {
                recorder?.release()
                recorder = null
                //删除
                if (outputFile != null && outputFile?.exists() == true && outputFile?.isDirectory == false) {
                    outputFile?.delete()
                }
            }

            recording = false
        }
    }

}
