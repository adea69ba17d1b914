package com.im.hide.single.model.single

/** The answer of a single-group change (top, cancel top, remove): res is 1 when it was done. */
data class SingleRes(val res: Int = 0)
