/*
 * Puts a Service into the foreground. Below JELLY_BEAN_MR2 it calls startForeground on the target
 * service directly. From that version on, it binds a ForegroundAssistService subclass, and
 * ForegroundConnection then foregrounds both services with one notification, stops the assist
 * service's foreground state and unbinds. The connection is kept in a field so the callback can
 * unbind it and then clear it.
 */
package tv.athena.filetransfer.impl.messaging

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.Process
import tv.athena.filetransfer.impl.service.FileTransferProcess
import tv.athena.filetransfer.impl.service.ForegroundAssistService
import tv.athena.klog.api.KLog

 class ServiceForegroundHelper(targetService: Service) {

    private var service: Service? = targetService
    private var connection: ForegroundConnection? = null

    /**
     * A null serviceClass on JELLY_BEAN_MR2 or later does nothing. Repeated calls made before the
     * connection fires reuse the same ForegroundConnection.
     */
    fun startForeground(serviceClass: Class<out ForegroundAssistService>?) {
        val notification = createNotification(0)
        //  仅在Android4.3以下才需要手动创建前台Service
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && notification != null) {
            service?.startForeground(pid, createNotification(0))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && serviceClass != null) {
            val conn = connection ?: ForegroundConnection(this)
            connection = conn
            service?.bindService(Intent(service, serviceClass), conn, Context.BIND_AUTO_CREATE)
        }
    }

    fun stopForeground() {
        service?.stopForeground(true)
    }


    /**
     * 创建前台服务使用的通知
     * @return 创建失败时返回null
     */
    private fun createNotification(iconId: Int): Notification? {
        try {
            val intent = Intent(service, FileTransferProcess::class.java)
            val pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val builder = Notification.Builder(service)
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                builder.setSmallIcon(iconId).setContentIntent(pendingIntent).notification
            } else {
                builder.setSmallIcon(iconId).setContentIntent(pendingIntent).build()
            }
        }catch (e:Exception){
            return null
        }

    }

    /**
     * 与辅助前台服务的绑定连接，借用其前台通知后解除绑定
     */
    private class ForegroundConnection constructor(private val owner: ServiceForegroundHelper) : ServiceConnection {

        /**
         * If the binder is not a LocalBinder, only the owner is foregrounded. If the notification
         * is null, neither service is, but the assist service is still stopped and unbound.
         */
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            KLog.info("ServiceForegroundHelper", "onServiceConnected")

            val service = (binder as? ForegroundAssistService.LocalBinder)?.service
            owner.createNotification(10211211)?.let {
                service?.startForeground(pid, it)
                owner.service?.startForeground(pid, it)
            }

            service?.stopForeground(true)
            owner.service?.unbindService(owner.connection)
            owner.connection = null
        }


        override fun onServiceDisconnected(name: ComponentName?) {
            KLog.warn("ServiceForegroundHelper", "onServiceDisconnected")
        }
    }

    companion object {
        /**
         * 当前进程的进程id
         */
        private val pid = Process.myPid()
    }
}
