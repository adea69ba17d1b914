/*
 * Builds a fresh list of the heights 140 through 200 inclusive, 61 entries as decimal strings, on
 * every call.
 */
package com.dorvarex.datinglive.personal.ui

object HeightOptionsProvider : () -> List<String> {
    override fun invoke(): List<String> {
        return mutableListOf<String>().apply {
            for (i in 140..200) {
                this.add(i.toString())
            }
        }
    }
}
