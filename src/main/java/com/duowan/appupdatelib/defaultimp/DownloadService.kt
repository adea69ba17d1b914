/*
 * startDownload sets the flag, starts this service and hands the entity's network service a
 * callback that relays start and progress to the listener. Success or error stops the service and
 * clears the flag before the listener hears of it. The service itself does no work and cannot be
 * bound.
 */
package com.duowan.appupdatelib.defaultimp

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.duowan.appupdatelib.bean.UpdateEntity
import com.duowan.appupdatelib.listener.IFileDownloadLisnter
import java.io.File

/**
 * Keeps the app's process alive while an apk downloads. The download runs through the update's
 * network service; isBound() tells whether one is running.
 */
class DownloadService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * START_NOT_STICKY means the system does not recreate the service after killing the process.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    interface ServiceDownloadCallback {
        fun onStart()
        fun onProgress(curr: Long, total: Long)
        fun onSuccess(file: File)
        fun onError(e: Throwable)
    }

    companion object {
        /**
         * Volatile, so a write on one thread is seen by isBound() on another.
         */
        @Volatile
        private var bound = false

        @JvmStatic
        fun isBound() = bound

        fun startDownload(context: Context, path: String, entity: UpdateEntity, listener: IFileDownloadLisnter?) {
            val service = entity.getNetworkService()
            // Without a network service the listener gets an IllegalStateException and no service
            // starts, so the flag keeps its earlier value.
            if (service == null) {
                listener?.onError(IllegalStateException("no network service"))
                return
            }
            bound = true
            context.startService(Intent(context, DownloadService::class.java))
            service.download(entity, path, object : ServiceDownloadCallback {
                override fun onStart() {
                    listener?.onStart()
                }

                override fun onProgress(curr: Long, total: Long) {
                    listener?.onProgress(curr, total)
                }

                override fun onSuccess(file: File) {
                    // Because the service is stopped first, isBound() is already false when the
                    // listener runs, for example while DefaultDownloadListener installs the apk.
                    stop(context)
                    listener?.onCompleted(file, entity)
                }

                override fun onError(e: Throwable) {
                    stop(context)
                    listener?.onError(e)
                }
            })
        }

        fun stop(context: Context) {
            bound = false
            context.stopService(Intent(context, DownloadService::class.java))
        }
    }
}
