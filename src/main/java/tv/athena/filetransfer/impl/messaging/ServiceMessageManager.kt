/*
 * Service side of the Messenger link. handleClientMessage turns each incoming what code into a
 * call on a FileTransferCenter. The center reports back through sendMessage, which packs the url,
 * status and result under the keys that ClientMessageManager.handleReply reads. Replies go to the
 * replyTo of the most recent client message, so nothing is sent before a first message arrives.
 */
package tv.athena.filetransfer.impl.messaging

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.Parcelable
import tv.athena.filetransfer.api.DownloadInfo
import tv.athena.filetransfer.api.UploadInfo
import tv.athena.filetransfer.impl.download.FileTransferCenter
import tv.athena.filetransfer.impl.iface.IFileTransferProcessCallback
import tv.athena.filetransfer.impl.iface.SendMessageClient
import tv.athena.filetransfer.impl.model.FileTransferTask
import tv.athena.klog.api.KLog

class ServiceMessageManager(callback:  IFileTransferProcessCallback) : SendMessageClient {
    /**
     * 用于和Client端通信的Messenger
     */

    private var clientMessenger: Messenger? = null
     /**
      * Created with this object as its SendMessageClient, so task status updates flow back through
      * sendMessage.
      */
     private var taskManager: FileTransferCenter? = FileTransferCenter(
         callback,
         this
     )

    /**
     * 处理来自客户端的消息
     */
    fun handleClientMessage(message: Message?) {
        message?.let {
            // Overwritten on every message, so if several clients send, replies go to whichever
            // client sent last.
            clientMessenger = it.replyTo
            KLog.debug("ServiceMessageManager","---------"+it.what)
            val bundle = it.data
            when (it.what) {
                // 暂停任务
                1003 -> {
                    val url = bundle.getString("url")
                    taskManager?.pauseTask(url)
                }
                // 继续任务
                1008 -> {
                    val url = bundle.getString("url")
                    taskManager?.continuing(url)
                }
                // 取消任务
                1004 -> {
                    val url = bundle.getString("url")
                    taskManager?.cancelTask(url)
                }
                // 创建下载任务
                2001 -> {
                    // The bundle needs DownloadInfo's class loader before getParcelable can
                    // unmarshal the info. A missing download_info entry makes the cast throw.
                    bundle.classLoader = DownloadInfo::class.java.classLoader
                    val info = bundle.getParcelable<Parcelable>("download_info") as DownloadInfo
                    KLog.debug("ServiceMessageManager",info.url)
                    // The task is keyed by info.url, the same url the client uses to find its
                    // callback.
                    taskManager?.createTask(FileTransferTask(info.url, 1001, 2001, info))
                }
                // 创建上传任务
                2002 -> {
                    // Mirrors the download case with UploadInfo and the upload_info key, and
                    // passes null in place of the download info.
                    bundle.classLoader = UploadInfo::class.java.classLoader
                    val info = bundle.getParcelable<Parcelable>("upload_info") as UploadInfo
                    KLog.debug("ServiceMessageManager","upload url-----:"+info.url)
                    taskManager?.createTask(FileTransferTask(info.url, 1001, 2002,null, info))
                }


            }
        }


    }

    /**
     * 消息回复给客户端
     */
    override fun sendMessage(url: String, status: Int, response: Any) {
        val bundle = Bundle()
        bundle.putString("bundle_respond1", url)
        bundle.putInt("bundle_respond3", status)

        // The response type must match the status: Boolean for 1001, 1003 and 1004, Int for 1005,
        // and String for 1006 and 1007. Other statuses carry only the url and status, and a
        // mismatched type throws before the try block.
        when (status) {
            1001, //返回创建任务的结果
            1004, //返回取消任务结果
            1003 //返回暂停任务结果
            -> {
                bundle.putBoolean("bundle_respond_msg", response as Boolean)
            }
            1005// 进度变化
            -> {
                bundle.putInt("bundle_respond_msg", response as Int)
            }
            1006,//下载任务完成
            1007 // 下载失败
            -> {
                bundle.putString("bundle_respond_msg", response as String)
            }
        }


        val msg = Message.obtain()
        msg.data = bundle
        try {
          // If no client has been seen yet, the message is dropped silently. Send failures are
          // logged, not rethrown.
          clientMessenger?.run {
                send(msg)
            }
        } catch (e: Throwable) {
            KLog.error("ServiceMessageManager", "send error", e)
        }
    }
}
