/*
 * Looks up ILoginService from AxisCenter on every call and returns the result, which may be null.
 */
package com.dorvarex.datinglive.personal.ui

import com.dorvarex.datinglive.login.ILoginService
import tv.athena.core.axis.AxisCenter

object LoginServiceProvider : () -> ILoginService? {
    override fun invoke(): ILoginService? = AxisCenter.getService(ILoginService::class.java)
}
