/*
 * Immutable event whose single flag, applied, carries the welcome apply status.
 */
package com.galbeto.live.publicscreen.ui.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PubWelcomeApplyStatusEvent(val applied: Boolean)
