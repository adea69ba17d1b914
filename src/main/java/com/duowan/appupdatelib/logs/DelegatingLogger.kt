/*
 * Singleton ILogger that forwards every call to delegate.
 */
package com.duowan.appupdatelib.logs

import com.duowan.appupdatelib.UpdateManager

internal object DelegatingLogger : ILogger {

    /**
     * Read from UpdateManager.logger once, on first use of this object; nothing here reassigns it,
     * so later changes there are not seen.
     */
    private var delegate: ILogger = UpdateManager.logger

    override fun v(tag: String, s: String?) = delegate.v(tag, s)

    override fun d(tag: String, s: String?) = delegate.d(tag, s)

    override fun i(tag: String, s: String?) = delegate.i(tag, s)

    override fun w(tag: String, s: String?) = delegate.w(tag, s)

    override fun e(tag: String, s: String?) = delegate.e(tag, s)

    override fun e(tag: String, s: String?, t: Throwable) = delegate.e(tag, s, t)

    override fun e(tag: String, t: Throwable) = delegate.e(tag, t)

}
