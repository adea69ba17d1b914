package com.dorvarex.datinglive.liveroom

/**
 * 打分页
 */
interface onCommentHostFinishListener {

    /**
     * 打分完毕
     */
    fun onCommentFinished()
}
