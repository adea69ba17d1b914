package com.dorvarex.datinglive.update

/**
 * App update: checks the update server and offers a newer version in a dialog.
 */
interface IUpdateService {

    /** Whether the update server's test environment is used. */
    fun setTest(test: Boolean)

    /**
     * UpdateService reads the test flag in init, so setTest has to come first.
     */
    fun init()
}
