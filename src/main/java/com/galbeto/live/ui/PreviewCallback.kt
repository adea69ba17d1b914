/*
 * Logs whether starting the preview succeeded. A success goes through onPreviewLoaded; a failure
 * logs a fixed line without its code or description.
 */
package com.galbeto.live.ui

import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.live.api.IDataCallback

class PreviewCallback : IDataCallback<Int> {
    override fun onDataLoaded(result: Int) {
        onPreviewLoaded(result)
    }

    override fun onDataNotAvailable(code: Int, desc: String) {
        DatingLogger.info("VideoFragment", "开启连麦 预览 失败 !!!")
    }

    fun onPreviewLoaded(result: Int) {
        DatingLogger.info("VideoFragment", "开启连麦 预览")
    }
}
