package com.im.api.relation

import com.im.api.callback.IGetRelationList

/**
 * 粉丝列表
 */
interface IFansService {

    /***
     * 获取粉丝列表，采用分页加载
     * @param uid 当前用户id
     */
    fun getFansList(uid: Long, startIndex: Int, endIndex: Int, callback: IGetRelationList)
}
