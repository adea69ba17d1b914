/*
 * Reports each finished request's URL, status code and duration, tagged with a fixed business
 * code, to HiidoReporter2 from within a TaskBuilder task.
 */
package tv.athena.http.report

import android.util.Log

import tv.athena.http.api.IRequest
import tv.athena.http.api.IResponse
import tv.athena.http.api.IResponseInterceptor
import tv.athena.util.hiido.HiidoReporter2
import tv.athena.util.taskexecutor.TaskBuilder

class ReportInterceptor(val appScode: Int) : IResponseInterceptor {

    override fun intercept(request: IRequest<*>, response: IResponse<*>?,
                           cost: Long, throwable: Throwable?) {

        TaskBuilder {
            // A null response is reported with an empty status code.
            val statusCode = response?.statusCode?.toString() ?: ""
            var url = request.getUrl() ?: ""
            // The query string is cut off so that calls to one endpoint share a URL: "a/b?x=1"
            // becomes "a/b".
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"))
            }

            Log.d("HttpReport", "sCode : $appScode ,url : $url" +
                    "---> statusCode : $statusCode  --->cost : $cost")
            HiidoReporter2.reportReturnCode(appScode, url, cost, statusCode)
        }.execute()
    }
}
