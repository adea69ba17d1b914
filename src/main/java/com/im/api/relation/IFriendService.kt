package com.im.api.relation

import com.im.api.callback.IGetRelationList

/**
 * 好友关系列表
 */
interface IFriendService {

    /**
     * 获取好友关系列表，采用分页加载
     */
    fun getFriendList(startIndex: Int, endIndex: Int, callback: IGetRelationList)

    /**
     * 获取好友关系列表，采用分页加载
     * @param uid 待获取好友关系列表的用户id
     */
    fun getFriendList(uid: Long, startIndex: Int, endIndex: Int, callback: IGetRelationList)

}
