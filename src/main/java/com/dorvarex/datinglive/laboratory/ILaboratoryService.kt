/*
 * Declares a contract that opens a laboratory screen and reports, for a given Context, a test IP
 * and which test, debug and multi-play switches are on.
 */
package com.dorvarex.datinglive.laboratory

import android.content.Context

interface ILaboratoryService {

    fun actionStart(context: Context)

    fun getHiidoTestIp(context: Context): String

    //http test env
    fun isHttpTestEnvOpen(context: Context): Boolean

    //hiido ip test env
    fun isHiidoTestEnvOpen(context: Context): Boolean

    fun isWebViewDebugOpen(context: Context): Boolean

    fun isThunderRemotePlayMultiEnable(context: Context): Boolean
}
