/*
 * Result of a like or unlike operation on one moment.
 */
package com.duowan.momentmodule.common.pojo

class LikeMomentRsp (
        val operate: Int,
        val momentId: Long,
        val result: Boolean
)
