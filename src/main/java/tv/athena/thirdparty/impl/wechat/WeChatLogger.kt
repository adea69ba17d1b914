/*
 * Adapts the WeChat SDK's ILog interface to KLog, passing each level's tag and message through
 * unchanged.
 */
package tv.athena.thirdparty.impl.wechat

import com.tencent.mm.opensdk.utils.ILog
import tv.athena.klog.api.KLog

/** Routes the WeChat SDK's log into KLog. */
class WeChatLogger : ILog {
    /**
     * Each override keeps the SDK's level.
     */
    override fun v(tag: String, msg: String) = KLog.v(tag, msg)

    override fun d(tag: String, msg: String) = KLog.d(tag, msg)

    override fun i(tag: String, msg: String) = KLog.i(tag, msg)

    override fun w(tag: String, msg: String) = KLog.w(tag, msg)

    override fun e(tag: String, msg: String) = KLog.e(tag, msg)
}
