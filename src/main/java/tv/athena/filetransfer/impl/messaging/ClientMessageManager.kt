/*
 * Client side of a Messenger link to the FileTransferProcess service. bindService stores the
 * service's Messenger once connected, and sendBundle posts requests that carry a what code and a
 * replyTo Messenger. Replies arrive on the main looper in handleReply, which finds the callback by
 * the reply's url and picks the call by its status code. Terminal outcomes drop the callback
 * entry. Requests made before the connection is up are retried every 50 ms.
 */
package tv.athena.filetransfer.impl.messaging

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import tv.athena.filetransfer.api.IFileTransferCallback
import tv.athena.filetransfer.impl.service.FileTransferProcess
import tv.athena.klog.api.KLog
import tv.athena.util.AppContext

/**
 * 进程间的消息通信管理
 */
internal object ClientMessageManager {
    /**
     * 话Service端通信
     */
    private var serviceMessenger: Messenger? = null

    /**
     * Set as replyTo on every outgoing message, so the service answers into IncomingHandler on the
     * main thread.
     */
    private val clientMessenger =  Messenger(IncomingHandler())

    /**
     * Holds one callback per url, and the url in each reply is the lookup key, so two tasks with
     * the same url share one entry.
     */
    private val callbacks = mutableMapOf<String, IFileTransferCallback>()


    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        //         用于提供serviceMessenger
        override fun onServiceConnected(
            name: ComponentName,
            service: IBinder
        ) {
            KLog.info("ClientMessageManager",name.className)
            // Once this is set, sendBundle stops deferring and sends directly.
            serviceMessenger = Messenger(service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Cleared so that later sendBundle calls fall back to the delayed retry path until a
            // new connection arrives.
            serviceMessenger = null
        }
    }

    /**
     * 绑定到Service端
     */
    fun bindService() {
        val context = AppContext.getContext()
        val intent = Intent(context, FileTransferProcess::class.java)
        intent.action = "tv.athena.filetransfer.impl.service.FileTransferProcess"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // With a null context nothing is bound, and serviceMessenger stays null.
        context?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 解绑Service
     */
    fun unbindService() {
        val context = AppContext.getContext()
        context?.unbindService(serviceConnection)
    }


    /**
     * 注册一个下载或上传任务的回调
     */
    fun registerCallback(url: String, callBack: IFileTransferCallback): Boolean {
        var registered = false
        // Keeps the first callback for a url: registering the same url again returns false and
        // leaves the existing callback in place.
        if (callbacks?.get(url) == null) {
            callbacks[url] = callBack
            registered = true
        }
        return registered
    }

    /**
     * Unlike registerCallback, this replaces any callback already stored for the url.
     */
    fun putCallback(url: String, callBack: IFileTransferCallback) {
        callbacks[url] = callBack
    }

    fun sendBundle(bundle: Bundle, what: Int) {
        if (serviceMessenger != null) {
            sendToService(bundle, what)
        } else {
            // While not connected, DelayedSendTask re-enters sendBundle after 50 ms and keeps
            // rescheduling until serviceMessenger is set. For example, a bind that completes at
            // 120 ms leads to the send at the 150 ms retry.
            Handler(Looper.getMainLooper()).postDelayed(DelayedSendTask(bundle, what), 50);
        }
    }

    /**
     * 发送消息到服务端
     */
    private fun sendToService(bundle: Bundle, what: Int) {
        KLog.info("ClientMessageManager", "send msg to service")
        val msg = Message.obtain()
        msg.data = bundle
        msg.what = what
        msg.replyTo = clientMessenger
        try {
            serviceMessenger?.send(msg)
        } catch (e: RemoteException) {
            KLog.error("ClientMessageManager", "send error", e)
        }
    }

    /**
     * 解析reply消息，回调到调用端
     */
    private fun handleReply(message: Message) {
        // Replies without data are ignored; the url and status come from the keys that
        // ServiceMessageManager.sendMessage fills.
        val bundle = message.data ?: return
        val url = bundle.getString("bundle_respond1")
        val msgCode = bundle.getInt("bundle_respond3")
        val callback = callbacks[url]
        // Codes that are not listed are ignored. When no callback is registered for the url, the
        // callback calls are skipped and the remove has nothing to drop.
        when (msgCode) {
            // 创建任务的结果
            1001 -> {
                // A false result ends the task: the caller gets onFailure and the entry is
                // dropped. A true result keeps the callback for later progress and completion.
                val result = bundle.getBoolean("bundle_respond_msg")
                if (!result) {
                    callback?.onFailure("传输任务创建失败！")
                    callbacks.remove(url)
                }
            }

            // 进度变化
            1005 -> {
                val progress = bundle.getInt("bundle_respond_msg")
                callback?.onProgressChange(progress)
            }

            // 任务完成
            1006 -> {
                callback?.onComplete(bundle.getString("bundle_respond_msg") ?: "")
                callbacks.remove(url)
            }

            // 任务失败
            1007 -> {
                callback?.onFailure(bundle.getString("bundle_respond_msg")
                        ?: "文件传输失败失败！")
                callbacks.remove(url)
            }

            // 取消任务的结果
            1004 -> {
                // Only a successful cancel notifies and removes the callback; a false result
                // leaves it registered.
                val result = bundle.getBoolean("bundle_respond_msg")
                if (result) {
                    callback?.onCanceled()
                    callbacks.remove(url)
                }
            }

            // 暂停任务的结果
            1003 -> {
                // A pause keeps the callback registered, so a continued task can still report to
                // it.
                val result = bundle.getBoolean("bundle_respond_msg")
                if (result) {
                    callback?.onPaused()
                }
            }
        }
    }

    /**
     * 延时任务
     */
    private class DelayedSendTask(val bundle: Bundle,val what: Int) : Runnable {

        /**
         * Goes back through sendBundle rather than sendToService, so the connection check runs
         * again on each attempt.
         */
        override fun run() {
            sendBundle(bundle, what)
        }
    }



    @SuppressLint("HandlerLeak")
    private class IncomingHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            msg?.let {
                handleReply(it)
            }
        }
    }

}
