/*
 * Turns any upstream error into a failed CommonModel, so the search chain keeps going with a
 * normal item instead of ending with an error. A DlThrowable gives its own msg; other throwables
 * give their message.
 */
package com.im.hide.group.repository

import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.revenue.http.CommonModel
import com.im.hide.group.model.QueryGroupIdsResp

/**
 * 错误转换
 */
object ErrorToModelMapper : io.reactivex.functions.Function<Throwable, CommonModel<QueryGroupIdsResp>> {
    override fun apply(e: Throwable): CommonModel<QueryGroupIdsResp> {
        return e.toErrorModel()
    }

    private fun Throwable.toErrorModel(): CommonModel<QueryGroupIdsResp> {
        // Both message fields hold the same text, data is null, and both codes are -110110, the
        // same failure code the subscribers use.
        return CommonModel<QueryGroupIdsResp>(-110110, -110110, "getSearchGroupIdsList err = ${describeError()}", "getSearchGroupIdsList err = ${describeError()}", null)
    }

    // 业务异常取其自带的提示信息
    private fun Throwable.describeError(): String? {
        return if (this is DlThrowable) msg else message
    }
}
