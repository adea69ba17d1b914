/*
 * A tag record holding an id, type, name, status and creation time. Every field is nullable and
 * read-only outside the class.
 */
package com.dorvarex.datinglive.personal.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class TagInfo {
    var id: String? = null
        private set
    var tagType: Int? = null
        private set
    var name: String? = null
        private set
    var status: Int? = null
        private set
    var createTime: Long? = null
        private set

    /**
     * Builds the text by string concatenation, so a null field prints as the word null.
     */
    override fun toString(): String {
        return "TagInfo(" +
                "id=" + id +
                ", tagType=" + tagType +
                ", name=" + name +
                ", status=" + status +
                ", createTime=" + createTime +
                ')'
    }
}
