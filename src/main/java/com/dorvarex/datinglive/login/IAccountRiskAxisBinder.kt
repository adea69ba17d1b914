/*
 * Supplies IAccountRisk to the Axis lookup: each buildAxisPoint call constructs a new AccountRisk
 * and ignores clazz.
 */
package com.dorvarex.datinglive.login

import com.dorvarex.datinglive.login.safe.AccountRisk
import tv.athena.core.axis.AxisProvider

class `IAccountRisk$$AxisBinder`: AxisProvider<IAccountRisk> {
    override fun buildAxisPoint(clazz: Class<IAccountRisk>): IAccountRisk {
        return AccountRisk()
    }
}
