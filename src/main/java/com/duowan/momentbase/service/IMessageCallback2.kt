package com.duowan.momentbase.service

import com.google.protobuf.nano.MessageNano
import tv.athena.service.api.IMessageCallback

/**
 *
 * NOTE: T必须得为MessgageNano类型
 */
interface IMessageCallback2<T : MessageNano> : IMessageCallback<T> {

}
