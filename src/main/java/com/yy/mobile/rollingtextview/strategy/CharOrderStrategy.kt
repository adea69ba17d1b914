package com.yy.mobile.rollingtextview.strategy

/** Decides which characters a column passes through on its way from one character to another. */
interface CharOrderStrategy {
    /**
     * The view shows the list's first character first and its last character last.
     */
    fun findCharOrder(sourceChar: Char, targetChar: Char, index: Int, charPool: List<Collection<Char>>): Pair<List<Char>, Direction>
}
