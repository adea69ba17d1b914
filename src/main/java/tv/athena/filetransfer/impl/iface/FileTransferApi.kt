package tv.athena.filetransfer.impl.iface

import java.io.InputStream

import tv.athena.http.api.IRequest
import tv.athena.http.api.IUpLoadRequest
import tv.athena.http.api.MultipartBodyImpl
import tv.athena.http.api.annotations.Get
import tv.athena.http.api.annotations.Header
import tv.athena.http.api.annotations.PartList
import tv.athena.http.api.annotations.Post
import tv.athena.http.api.annotations.PostParamMap
import tv.athena.http.api.annotations.Url

/**
 * 支持断点续传
 * 文件上传支持单个文件, 多个文件上传，使用 @PartList
 * 文件续传支持大文件下载时，下载失败重连，在断点的位置，继续下载
 */
interface FileTransferApi {

    /**
     * Returns the whole body as a stream; resuming a broken download goes through
     * downloadContinueFile with a Range header instead.
     */
    @Get
    fun downloadFile(@Url url: String):IRequest<InputStream>

    /**
     * @param url 文件链接
     * @param range 重连后请求文件的位置
     */
    @Get
    fun downloadContinueFile(@Url url: String, @Header(key = "Range") range: String):IRequest<InputStream>

    /**
     * @param url 文件上传链接
     * @param file 上传文件
     * @param map 其他参数
     */
    @Post
    fun uploadFile(@Url url: String, @PartList file :List<MultipartBodyImpl>, @PostParamMap map: Map<String, String>):IUpLoadRequest<String?>

}
