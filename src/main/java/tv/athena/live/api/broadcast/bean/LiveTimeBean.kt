package tv.athena.live.api.broadcast.bean

/**
 * 直播累计秒数
 * @param second 累计秒数
 * @param time 时间字段，拼接好的字符串，如 01:21:33
 */
data class LiveTimeBean(val second: Long, val time: String)
