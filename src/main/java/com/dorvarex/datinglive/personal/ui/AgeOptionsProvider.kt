/*
 * Builds a fresh list of the ages 18 through 75 inclusive, 58 entries as decimal strings, on every
 * call.
 */
package com.dorvarex.datinglive.personal.ui

object AgeOptionsProvider : () -> List<String> {
    override fun invoke(): List<String> {
        return mutableListOf<String>().apply {
            for (i in 18..75) {
                this.add(i.toString())
            }
        }
    }
}
