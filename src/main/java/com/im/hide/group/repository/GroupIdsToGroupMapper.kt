/*
 * Used in flatMap to turn a group-id result into group details. A model with code 0 and non-null
 * data goes to GroupRepository.getGroupsInfoByResp. Any other model becomes one failed item with
 * code -110110 that carries the original message, for example "querySearchGroupList err = response
 * is null".
 */
package com.im.hide.group.repository

import com.dorvarex.datinglive.revenue.http.CommonModel
import com.im.hide.group.model.QueryGroupIdsResp
import com.im.hide.group.model.QueryGroupResp
import io.reactivex.Observable

/**
 * Ids再次转换成QueryGroupResp
 */
object GroupIdsToGroupMapper : io.reactivex.functions.Function<CommonModel<QueryGroupIdsResp>, Observable<CommonModel<QueryGroupResp>>> {
    override fun apply(model: CommonModel<QueryGroupIdsResp>): Observable<CommonModel<QueryGroupResp>> {
        return model.toGroupResult()
    }

    private fun CommonModel<QueryGroupIdsResp>.toGroupResult(): Observable<CommonModel<QueryGroupResp>> {
        return if (code == 0 && data != null) {
            data!!.run {
                GroupRepository.getGroupsInfoByResp(this)
            }
        } else {
            Observable.create { emitter ->
                emitter.onNext(CommonModel(-110110, -110110, "querySearchGroupList err = $message", "querySearchGroupList err = $message", null))
            }
        }
    }
}
