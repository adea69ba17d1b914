package com.duowan.momentbase.service

import tv.athena.service.api.ISubscribeGroupTypeCallback

/**
 * common base register callback
 */
interface ISubscribeCallback : ISubscribeGroupTypeCallback {
}
