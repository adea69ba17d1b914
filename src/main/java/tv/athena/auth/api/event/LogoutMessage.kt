package tv.athena.auth.api.event

import tv.athena.core.sly.SlyMessage

/**
 * 登出消息
 */
internal class LogoutMessage : SlyMessage
