/*
 * Integer codes for the two like operations, like and unlike.
 */
package com.duowan.momentmodule.common.pojo

class LikeOperate {
    companion object {
        const val LIKE = 1
        const val UNLIKE = 2
    }
}
