/*
 * Holds an IM push's title, content text, icon URL and raw payload bytes. It overrides equality
 * and hashing so that the byte array is compared by its contents rather than by reference.
 */
package com.dorvarex.datinglive.push.api

import tv.athena.annotation.ProguardKeepClass

/**
 * im push 数据类
 * @property title String           title
 * @property content String         内容
 * @property payload ByteArray      后台透传字段
 * @property iconUrl String         图片icon
 */
@ProguardKeepClass
data class ImPushContent(
        val title: String,
        val content: String,
        val payload: ByteArray,
        val iconUrl: String
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ImPushContent

        if (title != other.title) return false
        if (content != other.content) return false
        // A plain != on arrays compares references, so two instances carrying identical payload
        // bytes would otherwise never be equal.
        if (!payload.contentEquals(other.payload)) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + content.hashCode()
        // contentHashCode keeps the hash consistent with equals, so instances that are equal by
        // content produce the same hash.
        result = 31 * result + payload.contentHashCode()
        result = 31 * result + iconUrl.hashCode()
        return result
    }
}
