/*
 * Pairs a value with a mutable selection flag, with equality and hashing over both.
 */
package com.dorvarex.datinglive.commonbusiness.bean

/**
 * @description 给t包装了一个选择状态
 */
class SelectableItem<T>(
    var isSelected: Boolean,
    val t: T
) {
    /**
     * Equal only when both the flag and the wrapped value match; the cast to SelectableItem<T> is
     * not checked against T at run time.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other is SelectableItem<*>) {
            val item = other as SelectableItem<T>
            isSelected == item.isSelected && t == item.t
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Example: selected with t = "a" gives 1*31+97 = 128, unselected gives 97, and a null t
        // adds 0.
        var result = if (isSelected) 1 else 0
        result *= 31
        return result + (t?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "SelectableItem(isSelected=$isSelected, t=$t)"
    }
}
