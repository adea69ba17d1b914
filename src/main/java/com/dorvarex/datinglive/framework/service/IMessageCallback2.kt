/*
 * Callback type for nano-protobuf responses, extending the Athena message callback.
 */
package com.dorvarex.datinglive.framework.service

interface IMessageCallback2<T : com.google.protobuf.nano.MessageNano> : tv.athena.service.api.IMessageCallback<T>
