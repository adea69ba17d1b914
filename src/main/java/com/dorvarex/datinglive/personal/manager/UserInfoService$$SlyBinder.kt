/*
 * Bridges the Sly message bus to UserInfoService. It subscribes to ServiceMessage and passes each
 * such message to onUpdateSelfUserInfoUnicastReceived, holding the service only through a weak
 * reference.
 */
package com.dorvarex.datinglive.personal.manager

import android.os.Message
import tv.athena.core.sly.SlyBridge
import java.util.ArrayList

/**
 * 自动生成的 文件，为了使用sly 通信框架。请勿修改这个文件内容
 */
class `UserInfoService$$SlyBinder` internal constructor(service: UserInfoService, private val messageDispatcher: SlyBridge): SlyBridge.IMessageHandler {

	private var target = java.lang.ref.WeakReference(service)

	override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
		val messageList = ArrayList<SlyBridge.SubscriptionInfo>()
		messageList.add(SlyBridge.SubscriptionInfo(tv.athena.service.api.message.ServiceMessage::class.java, true, false, 0L))
		return messageList
	}

	override fun handlerMessage(message: Message) {
		// Once the service has been garbage-collected, get() yields null and the message is
		// dropped without being handled.
		val t = target.get() ?: return
		//分发到handler 方法

		when {
			message.obj is tv.athena.service.api.message.ServiceMessage -> t.onUpdateSelfUserInfoUnicastReceived(message.obj as tv.athena.service.api.message.ServiceMessage)

		}
	}
}
