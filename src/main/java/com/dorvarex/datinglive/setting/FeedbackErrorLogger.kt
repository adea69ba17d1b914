/*
 * Logs a feedback task's error message under the popup's tag.
 */
package com.dorvarex.datinglive.setting

import tv.athena.klog.api.KLog

internal fun logFeedbackError(error: Throwable?) {
    KLog.info(ShakeFeedbackPopup.TAG, "feedBack onError ${error?.message}")
}
