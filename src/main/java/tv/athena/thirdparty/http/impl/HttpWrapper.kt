/*
 * Implements IHttp on top of the framework IHttpService, registered through ServiceRegister so
 * other code can obtain it as IHttp. Requests are described by the annotated Api interface, which
 * IHttpService turns into IRequest objects that are then enqueued with GetCallback or
 * PostCallback.
 */
package tv.athena.thirdparty.http.impl

import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisLifecycle
import tv.athena.core.axis.AxisCenter
import tv.athena.http.api.IHttpService
import tv.athena.http.api.IRequest
import tv.athena.http.api.annotations.Get
import tv.athena.http.api.annotations.Post
import tv.athena.http.api.annotations.PostParamMap
import tv.athena.http.api.annotations.Url
import tv.athena.thirdparty.http.api.IHttp
import tv.athena.thirdparty.http.api.IHttpCallback

@ServiceRegister(serviceInterface = IHttp::class)
class HttpWrapper : AxisLifecycle, IHttp {

    /**
     * Declares the requests only; the Url parameter supplies the target address and the
     * PostParamMap parameter carries the POST parameters.
     */
    interface Api {

        @Get
        fun requestGet(
            @Url targetUrl: String
        ): IRequest<String>

        @Post
        fun requestPost(
            @Url targetUrl: String,
            @PostParamMap params: Map<String, String>
        ): IRequest<String>
    }

    /**
     * Nothing to set up or release here; all work happens per request.
     */
    override fun init() {
    }

    override fun unInit() {
    }

    override fun requestByGet(targetUrl: String, callback: IHttpCallback) {
        // IHttpService is looked up and Api is created anew on every call; if either step yields
        // null, nothing is enqueued and the callback is never invoked.
        AxisCenter.getService(IHttpService::class.java)?.create(Api::class.java)?.requestGet(targetUrl)?.enqueue(GetCallback(callback))
    }

    override fun requestByPost(targetUrl: String, postParams: Map<String, String>, callback: IHttpCallback) {
        AxisCenter.getService(IHttpService::class.java)?.create(Api::class.java)?.requestPost(targetUrl, postParams)?.enqueue(
            PostCallback(
                callback
            )
        )
    }
}
