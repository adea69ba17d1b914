/*
 * Carries a connection status as a SlyMessage event payload.
 */
package tv.athena.service.api.message

import tv.athena.core.sly.SlyMessage
import tv.athena.service.api.ConnectStatus

class ConnectStatusMessage(val status: ConnectStatus) : SlyMessage
