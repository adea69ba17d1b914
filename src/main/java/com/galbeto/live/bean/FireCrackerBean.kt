package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * 鞭炮价设置
 */
@ProguardKeepClass
data class FireCrackerBean(
        val recvCnt: Int,           //时间内累计点数
        var firecrackerThreshold: Int,         //点数阈值
        val enable: Int,            //是否配置鞭炮配置
        val resUrl: String,
        var reload: Boolean = true,        //页面关闭重连标识
        var uid: Long                   //主播uid
)
