/*
 * Holds a chat tab's id and name; equality and hashing use both fields, while only the name is
 * exposed.
 */
package com.im.hide.model

class ChatTabTitleBean(private val tabId:String, private val name:String){

    fun getName(): String {
        return name
    }

    /**
     * Two titles are equal only when both tabId and name match, which keeps this consistent with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ChatTabTitleBean) return false

        if (tabId != other.tabId || name != other.name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tabId.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatTabTittleBean(tabId=$tabId, name=$name)"
    }


}
