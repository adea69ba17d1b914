package com.dorvarex.datinglive.setting

import tv.athena.klog.api.b

/**
 * Only logs; a null error logs the message text as "null".
 */
internal fun logFeedbackError(error: Throwable?) {
    b.b(ShakeFeedbackPopup.TAG, "feedBack onError ${error?.message}")
}
