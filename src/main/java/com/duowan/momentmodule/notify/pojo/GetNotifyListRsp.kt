/*
 * Holds one loaded page of notifications plus first-page, end and failure flags.
 */
package com.duowan.momentmodule.notify.pojo

class GetNotifyListRsp {
    var failed: Boolean = false
    var loadMoreEnd: Boolean = false
    var isFirstPage: Boolean = false
    var notifyList: List<NotifyItem>? = null
}
