/*
 * Supplies IMatcherActivityMgrService to the Axis lookup; each buildAxisPoint call builds a fresh
 * MatcherActivityMgrServiceImpl and leaves clazz unused.
 */
package com.dorvarex.datinglive.login

import com.dorvarex.datinglive.login.impl.MatcherActivityMgrServiceImpl
import tv.athena.core.axis.AxisProvider

class `IMatcherActivityMgrService$$AxisBinder` : AxisProvider<IMatcherActivityMgrService> {
    override fun buildAxisPoint(clazz: Class<IMatcherActivityMgrService>): IMatcherActivityMgrService {
        return MatcherActivityMgrServiceImpl()
    }
}
