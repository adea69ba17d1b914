package tv.athena.filetransfer.impl.model

/**
 * Progress State
 */
internal data class Contact(
    //资源URL
    var url: String = "",
    //任务状态
    var status: Int = 0,
    //是否成功
    var isSuccessful: Boolean = false,
    //上一次的状态
    var oldStatus: Int? = null,
    //下载进度信息
    var progress: Int? = null,
    //请求返回信息
    var msg: String? = null,
    var jsonString: String? = null
)
