/*
 * Entry points for group search. Keyword suggestions come straight from KeyWordsSubscriber, and a
 * group search chains an id lookup with a detail lookup.
 */
package com.im.hide.group.repository

import com.dorvarex.datinglive.framework.arch.repository.DataRepository
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.http.CommonModel
import com.im.hide.group.model.QueryGroupIdsResp
import com.im.hide.group.model.QueryGroupResp
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 搜索群组相关model
 */
object GroupSearchRepository: DataRepository() {

    private val TAG = GroupSearchRepository::class.java.simpleName

    /**
     * 获取搜索关键词列表
     */
    fun getSearchKeyWords(): Observable<List<String>> {
        return Observable.create(KeyWordsSubscriber())
    }

    /**
     * 根据搜索关键词搜索群组列表
     */
    fun searchGroups(keyWords: String, nextDs: Int, cursor: Long, pageSize: Int, extend: String): Observable<CommonModel<QueryGroupResp>> {
        // ErrorToModelMapper turns errors from the id request into failed models before flatMap,
        // so GroupIdsToGroupMapper receives every outcome as data. Subscription and the following
        // stages both run on the io scheduler.
        return requestGroupIds(keyWords, nextDs, cursor, pageSize, extend)
            .onErrorReturn(ErrorToModelMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap(GroupIdsToGroupMapper)
    }

    private fun requestGroupIds(
        word: String, nextDs: Int, cursor: Long, pageSize: Int, extend: String
    ): Observable<CommonModel<QueryGroupIdsResp>> {
        DatingLogger.info(TAG, "getSearchGroupIdsList keyWords: $word,nextDs = $nextDs,cursor = $cursor,pageSize = $pageSize，extend =$extend")
        // The argument order differs from this method's parameters, because GroupIdsSubscriber
        // takes pageSize first and word fourth.
        return Observable.create(GroupIdsSubscriber(pageSize, nextDs, cursor, word, extend))
    }

}
