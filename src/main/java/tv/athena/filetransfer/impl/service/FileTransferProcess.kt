/*
 * Runs file transfers in a bound Android service. Clients send Messages through the Messenger
 * returned by onBind, and IncomingHandler forwards each one to the ServiceMessageManager that
 * onCreate builds. The class also implements IFileTransferProcessCallback: acquireCpuWakeLock and
 * releaseCpuWakeLock share a reference count. Only the first acquire takes the partial wake lock
 * and enters the foreground, and only the release that brings the count back to zero drops both.
 * onCreate must run initComponents first, because the handler and the lock calls read the fields
 * it sets.
 */
package tv.athena.filetransfer.impl.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.PowerManager

import tv.athena.core.axis.AxisCenter
import tv.athena.filetransfer.impl.iface.IFileTransferProcessCallback
import tv.athena.filetransfer.impl.messaging.ServiceForegroundHelper
import tv.athena.filetransfer.impl.messaging.ServiceMessageManager
import tv.athena.http.api.IHttpService
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog

class FileTransferProcess : Service(), IFileTransferProcessCallback {

    private var transferManager: ServiceMessageManager? = null
    private var isFirstStart = true
    private var foregroundNotifier: ServiceForegroundHelper? = null
    /**
     * Created with the instance so that every onBind returns the same binder. Handler() binds to
     * the looper of the thread that constructs the service.
     */
    private val messenger = Messenger(IncomingHandler())

    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Counts acquireCpuWakeLock calls not yet matched by releaseCpuWakeLock. The lock and the
     * foreground state change only when the count moves from 0 to 1 or from 1 to 0.
     */
    private var wakeLockCount = 0

    companion object {}

    override fun onBind(intent: Intent?): IBinder {
        KLog.info("FileTransmissionService","service bind:$intent")
        return messenger.binder
    }

    override fun onCreate() {
        KLog.info("FileTransmissionService","FileTransmissionService onCreate")
        initComponents()
        // isFirstStart is true only on the first onCreate of this instance, so the foreground is
        // entered once here.
        if (isFirstStart) {
            setForegroundState(true)
            isFirstStart = false
        }
        // Each config().apply() runs only if AxisCenter returns that service and its config; the
        // safe calls skip a missing one.
        AxisCenter.getService(IHttpService::class.java)?.config()?.apply()
        AxisCenter.getService(ILogService::class.java)?.config()?.apply()
        // Service.stopForeground(true) leaves the foreground once startup work is done. Later
        // acquireCpuWakeLock calls enter it again through the helper.
        stopForeground(true)
    }

    /**
     * 初始化各个模块
     */
    private fun initComponents(){
        transferManager = ServiceMessageManager(this)
        val powerMgr = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.javaClass.canonicalName)
    }

    /**
     * 启动/取消启动 service 为前台service
     */
    private fun setForegroundState(foreground: Boolean) {
        if (foreground) {
            // The helper is created lazily and reused, so a later stop reaches the same instance
            // that started the foreground.
            if (foregroundNotifier == null) {
                foregroundNotifier = ServiceForegroundHelper(this)
            }
            foregroundNotifier?.startForeground(ForegroundAssistService::class.java)
        } else {
            foregroundNotifier?.stopForeground()
        }
    }

    @SuppressLint("HandlerLeak")
    private inner class IncomingHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            KLog.info("FileTransmissionService","收到文件传输命令")
            transferManager?.handleClientMessage(msg)
        }
    }

    override fun releaseCpuWakeLock() {
        // Example: after two acquires, the first release leaves the count at 1 and keeps the lock;
        // the second brings it to 0 and releases it.
        wakeLockCount--
        try {
            if (wakeLockCount == 0) {
                wakeLock?.release()
                setForegroundState(false)
            }
        } catch (e: Throwable){
            KLog.error("FileTransmissionService", "error ignore ${e.message}")
        }
    }

    override fun acquireCpuWakeLock() {
        wakeLockCount++
        try{
            if (wakeLockCount == 1) {
                // The lock times out on its own after 30 * 60 * 1000 = 1,800,000 ms (30 minutes),
                // even if no release follows.
                wakeLock?.acquire(30 * 60 * 1000L)
                setForegroundState(true)
            }
        } catch (e: Throwable) {
            KLog.error("FileTransmissionService", "error ignore ${e.message}")
        }

    }

}
