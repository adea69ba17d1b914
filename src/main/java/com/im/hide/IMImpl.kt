/*
 * Implements the IIM service. init sets up the HMR IM client and global helpers. Afterwards IMImpl
 * reacts to account login and logout messages delivered through SlyFacade. On login it closes any
 * open HMR session, registers custom message contents and opens HMR for the user, retrying failed
 * opens and publishing the outcome as an IMLoginEvent on RxBus. openDisposable is shared between
 * login and logout: a new open or a logout disposes the pending attempt first. Blacklist calls go
 * to ImRelationShipHelper, with results mapped onto the caller's OnOpCompletion.
 */
package com.im.hide

import android.content.Context
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.laboratory.ILaboratoryService
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.ServiceChannel
import com.syroren.im._internals.log.Log
import com.syroren.im.service.ChatStoreService
import com.im.api.IIM
import com.im.hide.customcontent.CustomAudioContent
import com.im.hide.customcontent.CustomImageContent
import com.im.hide.customcontent.CustomTextContent
import com.im.hide.customcontent.GiftMessageContent
import com.im.hide.customcontent.GroupNotifyContent
import com.im.hide.customcontent.ImGlobalMessageContent
import com.im.hide.customcontent.InviteDatingContent
import com.im.hide.customcontent.InviteInGroupContent
import com.im.hide.customcontent.InviteInGroupResultContent
import com.im.hide.customcontent.MessageListNotifyContent
import com.im.hide.customcontent.PrizeMessageContent
import com.im.hide.customcontent.UserInfoCardContent
import com.im.hide.event.EventFlag
import com.im.hide.event.IMLoginEvent
import com.im.hide.helper.BadgeViewHelper
import com.im.hide.helper.ChatHelper
import com.im.hide.helper.GlobalChatObserver
import com.im.hide.helper.GroupMemberEventObserver
import com.im.hide.helper.HmrLogger
import com.im.hide.helper.ImMessagePushHelper
import com.im.hide.helper.ImRelationShipHelper
import com.im.hide.impl.ChatStoreFilterImpl
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import tv.athena.annotation.MessageBinding
import tv.athena.annotation.ServiceRegister
import tv.athena.auth.api.event.LoginSuccessMessage
import tv.athena.auth.api.event.LogoutMessage
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade

@ServiceRegister(serviceInterface = IIM::class)
class IMImpl : IIM {

    /**
     * The subscription of the current open attempt, replaced by each openWithRetry and disposed on
     * logout.
     */
    private var openDisposable: Disposable? = null

    override fun init(context: Context, appId: Long) {
        DatingLogger.debug(TAG, "IMImpl.init() appId = $appId")
        // Subscribing here lets udbLogin and udbLogout receive the account login and logout
        // messages.
        SlyFacade.subscribe(this)

        // Channel and logger are configured before HMR.init. The chat store filter is set
        // afterwards and is skipped when getService returns null.
        HMR.registerChannel(ServiceChannel(ServiceChannel.DelegateMode()))
        Log.setLogger(HmrLogger)

        HMR.init(context.applicationContext, appId)

        HMR.getService(ChatStoreService::class.java)?.setChatFilter(ChatStoreFilterImpl)

        // 消息推送,角标
        GlobalChatObserver.register()
        ImMessagePushHelper.register()
        BadgeViewHelper.register()
        IMBlindGlobalProcessor.register()
    }

    override fun moveToBlackList(uid: Long, callback: IIM.OnOpCompletion) {
        ImRelationShipHelper.block(uid,
                onSuccess = { callback.onOpSuccess() },
                onFailed = { callback.onOpFailed() })
    }

    override fun removeToBlackList(uid: Long, callback: IIM.OnOpCompletion) {
        ImRelationShipHelper.unblock(uid,
                onSuccess = { callback.onOpSuccess() },
                onFailed = { callback.onOpFailed() })
    }

    @MessageBinding
    fun udbLogin(loginSuccessEvent: LoginSuccessMessage) {
        DatingLogger.debug(TAG, "loginSuccessEvent get, uid = ${loginSuccessEvent.userId}.")
        // Any session that is not Closed is closed first, so a repeated login does not open over
        // it; closeIM also skips the Closing state.
        if (HMR.getState() != HMR.State.Closed) {
            closeIM()
        }

        // Runs on every login, always before openWithRetry starts the session.
        registerCustomContents()
        // 登录
        openWithRetry(loginSuccessEvent.userId, if (isHttpTestEnabled()) URL_HTTP_TEST else URL_HTTP_ONLINE)
    }

    @MessageBinding
    fun udbLogout(logoutEvent: LogoutMessage) {
        DatingLogger.debug(TAG, "logoutEvent get.")
        // Disposing first stops a pending open attempt from retrying or reporting success after
        // logout.
        openDisposable?.dispose()
        closeIM()
    }

    private fun openWithRetry(uid: Long, serverUrlSuffix: String) {
        openDisposable?.dispose()
        // Declared before assignment so the subscriber lambda can dispose its own subscription
        // after the first event.
        var disposable: Disposable? = null
        disposable = Observable
                .create<IMLoginEvent> { emitter ->
                    HMR.open(uid, serverUrlSuffix, null, null, object : HMR.Completion {
                        override fun onSuccess() {
                            DatingLogger.debug(TAG, "openWithRetry: onLoginSuccess")
                            // The isDisposed check drops results that arrive after logout or a
                            // newer login; favor chats are then not initialised either.
                            if (emitter.isDisposed) return
                            emitter.onNext(IMLoginEvent(true))
                            ChatHelper.initFavorChats()
                        }

                        override fun onFailed(err: Error) {
                            DatingLogger.error(TAG, "openWithRetry: onLoginFailed err = $err")
                            if (emitter.isDisposed) return
                            // Failure is sent as an error so retry(RetryPredicate) can decide
                            // whether to run HMR.open again with the same uid and suffix.
                            emitter.onError(DlThrowable(-110110, "openWithRetry: onLoginFailed, err = $err"))
                        }
                    })
                }
                .retry(RetryPredicate)
                .onErrorReturn(ErrorToLoginEvent)
                .subscribe(Consumer { event: IMLoginEvent ->
                    DatingLogger.debug(TAG, "openWithRetry#accept event: $event")
                    if (event.loginSuccess) {
                        GroupMemberEventObserver.registerGroupListener()
                    }
                    EventFlag.enabled = event.loginSuccess
                    RxBus.getDefault().post(event)

                    // Only the first event is handled; the subscription is then disposed.
                    disposable?.dispose()
                }, LoginErrorConsumer)
        openDisposable = disposable
    }

    /**
     * 退出IM
     */
    private fun closeIM() {
        // Close is requested only when the state is neither Closed nor Closing. The result is only
        // logged, and callers do not wait for it.
        if (HMR.getState() != HMR.State.Closed && HMR.getState() != HMR.State.Closing) {
            HMR.close(object : HMR.Completion {
                override fun onSuccess() {
                    DatingLogger.info(TAG, "logout | Success")
                }

                override fun onFailed(err: Error) {
                    DatingLogger.error(TAG, "logout | Failed: $err")
                }
            })
        }
    }

    private fun registerCustomContents() {
        MessageListNotifyContent.register()
        GiftMessageContent.register()
        InviteDatingContent.register()
        InviteInGroupContent.register()
        InviteInGroupResultContent.register()
        GroupNotifyContent.register()
        UserInfoCardContent.register()
        CustomTextContent.register()
        CustomImageContent.register()
        CustomAudioContent.register()
        PrizeMessageContent.register()
        ImGlobalMessageContent.register()
    }

    private fun isHttpTestEnabled(): Boolean {
        // Release builds always use the online suffix. Debuggable builds use the test suffix only
        // when the laboratory service exists and reports the test environment open.
        if (!AppConfig2.isDebuggable) {
            return false
        }

        val laboratoryService = AxisCenter.getService(ILaboratoryService::class.java)
        return laboratoryService?.isHttpTestEnvOpen(AppConfig2.getAppContext()) ?: false
    }

    companion object {
        private const val TAG = "IMImpl"
        private const val MAX_LOGIN_RETRY_TIMES = 3L
        /**
         * Server URL suffixes passed to HMR.open.
         */
        private const val URL_HTTP_TEST = "shenzhen/test/2"
        private const val URL_HTTP_ONLINE = "china/private/share"
    }

    private object RetryPredicate : BiPredicate<Int, Throwable> {
        /**
         * Logs each failed attempt and returns true while times is below MAX_LOGIN_RETRY_TIMES.
         */
        override fun test(times: Int, throwable: Throwable): Boolean {
            DatingLogger.error(TAG, "openWithRetry#onIMOpenFailed, times = $times, maxRetry = $MAX_LOGIN_RETRY_TIMES, Throwable = $throwable")
            return times < MAX_LOGIN_RETRY_TIMES
        }
    }

    private object ErrorToLoginEvent : Function<Throwable, IMLoginEvent> {
        override fun apply(t: Throwable): IMLoginEvent {
            return IMLoginEvent(false)
        }
    }

    /**
     * Receives errors that reach the subscriber past onErrorReturn, and still posts a failure
     * IMLoginEvent so RxBus listeners get an outcome.
     */
    private object LoginErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            DatingLogger.error(TAG, "openWithRetry#IM open failed, ex = $t")
            t.printStackTrace()
            RxBus.getDefault().post(IMLoginEvent(false))
        }
    }
}
