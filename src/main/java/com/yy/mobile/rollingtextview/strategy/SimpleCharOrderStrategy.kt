package com.yy.mobile.rollingtextview.strategy

/**
 * Rolls through the first char order that holds both characters (downward, wrapping around), or
 * jumps straight from the source character to the target when no order holds both.
 */
open class SimpleCharOrderStrategy : CharOrderStrategy {
    override fun findCharOrder(sourceChar: Char, targetChar: Char, index: Int, charPool: List<Collection<Char>>): Pair<List<Char>, Direction> {
        for (order in charPool) {
            // indexOf finds the first occurrence, so a repeated character uses its first place.
            val list = order.toList()
            val from = list.indexOf(sourceChar)
            val to = list.indexOf(targetChar)
            if (from >= 0 && to >= 0) {
                val path = ArrayList<Char>()
                var i = from
                path.add(list[i])
                // Equal source and target give a one-character path.
                while (i != to) {
                    // Wraps past the end. In "0123456789", 8 to 1 passes 8, 9, 0, 1.
                    i = (i + 1) % list.size
                    path.add(list[i])
                }
                return Pair(path, Direction.SCROLL_DOWN)
            }
        }
        return Pair(listOf(sourceChar, targetChar), Direction.SCROLL_DOWN)
    }
}
