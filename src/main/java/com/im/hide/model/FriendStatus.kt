/*
 * Holds a relation code for each Long key. The companion constants name the codes, where NONE
 * means neither friends nor any pending application.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class FriendStatus(
    val relations : Map<Long, Int>
)
{
    companion object {
        const val BLOCK_OTHER_AND_BEING_APPLIED = 100
        const val IS_FRIEND = 1     //是好友
        const val APPLYING = 2      //申请好友状态
        const val BEING_APPLIED = 3 //被申请好友关系
        const val NONE = 4          //既不是好友，也没有申请/被申请关系
        const val OVERLAPPING = 5   //重叠状态
    }
}
