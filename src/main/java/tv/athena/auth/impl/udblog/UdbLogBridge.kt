package tv.athena.auth.impl.udblog

import android.util.Log

import com.yy.platform.loginlite.ILog

import tv.athena.klog.api.KLog

/**
 * 二代登录 ILog 接口实现，日志同时输出到 Logcat 和 KLog
 */
class UdbLogBridge : ILog {

    override fun i(tag: String?, msg: String?) {
        Log.i(tag, msg ?: "UdbLog msg empty.")
        // Both get a placeholder for a null message; only KLog gets a placeholder for a null tag.
        KLog.info(tag ?: "UdbLog", msg ?: "UdbLog msg empty.")
    }
}
