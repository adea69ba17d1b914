package tv.athena.service.api

import android.os.Bundle
import com.google.protobuf.nano.MessageNano

/** A callback that also says how to retry: the Bundle's "retrystrategy" lists the waits in ms. */
interface IMessageCusRetryCallback<T : MessageNano> : IMessageCallback<T> {
    /**
     * Example: [500, 2000] retries up to twice, 500 ms after the first failure and 2000 ms after
     * the second.
     */
    fun getRetryStrategy(): Bundle
}
