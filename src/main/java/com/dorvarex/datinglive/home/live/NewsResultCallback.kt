/*
 * Stores the decoded list on the window, binds it when non-empty, then passes it to the caller's
 * lambda; a failure reaches the lambda as null.
 */
package com.dorvarex.datinglive.home.live

import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.widget.FloatingWindow
import com.dorvarex.datinglive.home.live.LoveFloatingWindow.LiveNewsBean

class NewsResultCallback(
    private val floatingWindow: FloatingWindow,
    private val callback: (List<LiveNewsBean>?) -> Unit
) : IMessageCallback3<List<LiveNewsBean>> {
    override fun onMessageSuccess(res: List<LiveNewsBean>?, code: Int, msg: String) {
        // Stored even when null or empty, so a later click always sees the latest successful
        // reply.
        floatingWindow.any = res
        res?.run {
            if (isNotEmpty()) {
                LoveFloatingWindow.bindNews(floatingWindow, this)
            }
        }
        callback.invoke(res)
    }

    override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
        callback.invoke(null)
    }
}
