/*
 * Counts null, empty, and the word null in any case after trimming as blank.
 */
package com.im.hide.single.util

/**
 * kotlin中原生的字符串判空方法不能判断"null"
 * 本方法提供了加强版的判空方法
 */
object BlankChecker {
    fun isNullOrBlank(cs: CharSequence?): Boolean {
        return cs == null
                || cs.isEmpty()
                || "null" == cs.toString().lowercase().trim { it <= ' ' }
    }
}
