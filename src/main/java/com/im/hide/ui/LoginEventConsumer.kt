/*
 * Consumes IMLoginEvent values: when login succeeded it starts the stored intent from the given
 * context. Whether or not login succeeded, it then disposes the subscription held in
 * disposableRef.
 */
package com.im.hide.ui

import android.content.Context
import android.content.Intent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.im.hide.event.IMLoginEvent
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

internal class LoginEventConsumer(val context: Context, val intent: Intent, val disposableRef: Ref.ObjectRef<Disposable?>) : Consumer<IMLoginEvent> {
    override fun accept(it: IMLoginEvent) {
        DatingLogger.debug("ChatActivity", "startAfterHMROpened accept event: $it")
        if (it.loginSuccess) {
            context.startActivity(intent)
        }
        // The ref is filled by the subscriber; if it is still null here, the subscription is not
        // disposed.
        disposableRef.element?.dispose()
    }
}
