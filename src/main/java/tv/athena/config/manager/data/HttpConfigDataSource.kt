/*
 * Fetches configs over HTTP with the request that ConfigRequester builds from the ConfigRequest. A
 * non-null result goes to onResponse, and a null result or a failure goes to onError. This source
 * cannot store configs, so updateConfigs always throws.
 */
package tv.athena.config.manager.data

import tv.athena.config.http.ConfigRequester
import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.callback.ICallback

/**
 * http get 配置
 */
class HttpConfigDataSource : IDataSource {
    override fun getConfigs(
        request: ConfigRequest,
        onResponse: ((configList: ConfigResponse) -> Unit),
        onError: ((error: Throwable?) -> Unit)?
    ) {
        ConfigRequester.createConfigRequest(request).enqueue(object : ICallback<ConfigResponse> {
            override fun onResponse(response: IResponse<out ConfigResponse>) {
                val data = response.result
                if (data != null)
                    onResponse(data)
                else onError?.invoke(Exception("ConfigResponse is null"))
            }

            override fun onFailure(request: IRequest<ConfigResponse>, t: Throwable?) {
                // The throwable may be null, and it is passed on unchanged.
                onError?.invoke(t)
            }
        })
    }

    override fun updateConfigs(response: ConfigResponse) {
        throw RuntimeException("Not Support operation")
    }
}
