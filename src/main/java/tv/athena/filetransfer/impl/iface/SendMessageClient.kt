/*
 * Declares one callback that reports a transfer's url, status and payload to a client.
 */
package tv.athena.filetransfer.impl.iface

interface SendMessageClient {
    /**
     * 发送下载信息给客户端
     */
    fun sendMessage(url: String, status: Int, response: Any)
}
