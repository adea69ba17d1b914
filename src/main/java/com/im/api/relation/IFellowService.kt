package com.im.api.relation

import com.im.api.callback.ICallback
import com.im.api.callback.IGetRelationList

/**
 * 关注服务
 */
interface IFellowService {

    /**
     * fellow
     * @param uid 被关注者的用户id
     * @param callback 详见ICallback
     */
    fun fellow(uid: Long, callback: ICallback?)

    /**
     * unfellow
     * @param uid 取消关注的用户id
     * @param callback 详见ICallback
     */
    fun unFellow(uid: Long, callback: ICallback?)

    /**
     * Judge is fellow or not
     */
    fun isFellow(uid: Long): Boolean

    /**
     * 获取关注列表，采用分页加载
     * @param uid 待获取关注列表的用户id
     */
    fun getFellowList(uid: Long, startIndex: Int, endIndex: Int, callback: IGetRelationList)

}
