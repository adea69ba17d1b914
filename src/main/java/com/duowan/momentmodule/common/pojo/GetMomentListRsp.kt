/*
 * Result of one moment-list page load: failure flag, first-page flag, end-of-list flag and items.
 */
package com.duowan.momentmodule.common.pojo

class GetMomentListRsp {


    /**
     * 请求是否失败
     */
    var failed = false

    /**
     * 是否是第一页
     */
    var isFirstPage = false

    /**
     * 列表是否加载结束
     */
    var loadMoreEnd = false

    var momentList: ArrayList<MomentSource>? = null


}
