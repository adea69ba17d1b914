/*
 * Empty SlyMessage posted to request a config refresh, carrying no data.
 */
package tv.athena.config.manager.event

import tv.athena.core.sly.SlyMessage

class ConfigRefreshMessage : SlyMessage
