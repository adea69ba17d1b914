/*
 * Namespaces a private web-view debug key name and three nested objects with no members.
 */
package com.dorvarex.datinglive.operation

object OperationConstants {
    private const val WEB_VIEW_DEBUG_KEY = "web_view_debug"

    object DebugModule

    object ProductionModule

    object OtherModule
}
