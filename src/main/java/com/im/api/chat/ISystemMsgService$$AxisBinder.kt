/*
 * Axis provider that returns a new SystemChatServiceImpl on every buildAxisPoint call and ignores
 * the class argument.
 */
package com.im.api.chat

import com.im.hide.systemchat.SystemChatServiceImpl
import tv.athena.core.axis.AxisProvider

class `ISystemMsgService$$AxisBinder` : AxisProvider<ISystemMsgService> {
    override fun buildAxisPoint(clazz: Class<ISystemMsgService>): ISystemMsgService {
        return SystemChatServiceImpl()
    }
}
