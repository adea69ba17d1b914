/*
 * Result callback giving a RelationListItem list, or a failure code.
 */
package com.im.api.callback

import com.im.api.model.RelationListItem

interface IGetRelationList {
    fun success(list: List<RelationListItem>)
    fun fail(code: Int)
}
