/*
 * Returns a new list of four empty strings each time it is invoked.
 */
package com.dorvarex.datinglive.personal.ui

object EmptyOptionsProvider : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> {
        return arrayListOf("", "", "", "")
    }
}
