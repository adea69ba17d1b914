package tv.athena.auth.api.event

import tv.athena.core.sly.SlyMessage

/**
 * 登出消息
 */
class LogoutMessage : SlyMessage
