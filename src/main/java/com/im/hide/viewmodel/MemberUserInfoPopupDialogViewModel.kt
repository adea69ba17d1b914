/*
 * Loads a user's info and then that user's friend status, and publishes the two together as one
 * LiveData value. fetchBusinessData subscribes to the repository with SchedulerProvider's
 * scheduling. On success, applyForFriendStatus queries the relation and posts a BusinessData. When
 * that query fails or returns null, the friend status falls back to an empty map. A failed
 * user-info fetch is only logged, so nothing is posted for it. Subscriptions are kept in a
 * CompositeDisposable that is disposed in onCleared.
 */
package com.im.hide.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.im.hide.format.SchedulerProvider
import com.im.hide.helper.RelationHelper
import com.im.hide.model.FriendStatus
import com.im.hide.repository.UserInfoRepository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class MemberUserInfoPopupDialogViewModel : ViewModel() {

    companion object {
        private const val TAG = "MemberUserInfoPopupDialogViewModel"
    }

    /**
     * Values are set with postValue, which can be called from any thread, so the relation
     * callbacks need not run on the main thread.
     */
    val businessDataLiveData: MutableLiveData<BusinessData> by lazy {
        MutableLiveData<BusinessData>()
    }

    private val disposables = CompositeDisposable()

    fun fetchBusinessData(uid: Long) {
        UserInfoRepository.getUserInfo(uid)
                // applies the scheduling provided by SchedulerProvider
                .compose(SchedulerProvider.io())
                .subscribe(Consumer { userInfo ->
                    DatingLogger.debug(TAG, "fetchBusinessData#onRemote: userInfo = $userInfo")
                    applyForFriendStatus(userInfo)
                }, FetchErrorConsumer.instance)
                .also {
                    // Tracked so onCleared can dispose it; once disposed, a late result never
                    // reaches applyForFriendStatus.
                    disposables.add(it)
                }
    }

    private fun applyForFriendStatus(userInfo: UserInfo) {
        RelationHelper.queryFriendStatus(userInfo.uid, object : IMessageCallback3<FriendStatus> {
            override fun onMessageSuccess(response: FriendStatus?, code: Int, msg: String) {
                DatingLogger.debug(TAG, "applyForFriendStatus#onMessageSuccess: response = $response, code = $code, msg = $msg")
                if (response != null) {
                    businessDataLiveData.postValue(BusinessData(userInfo, response))
                } else {
                    businessDataLiveData.postValue(BusinessData(userInfo, FriendStatus(emptyMap())))
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.warning(TAG, "applyForFriendStatus#onMessageFail: errorCode = $errorCode", ex)

                businessDataLiveData.postValue(BusinessData(userInfo, FriendStatus(emptyMap())))
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops pending fetches but not a friend-status query already handed to
        // RelationHelper.
        disposables.dispose()
    }

    /**
     * A single shared instance serves every subscription; accept casts its item to Throwable,
     * which RxJava's error callback always supplies.
     */
    private class FetchErrorConsumer<T> : Consumer<T> {

        companion object {

            val instance: FetchErrorConsumer<Any> = FetchErrorConsumer<Any>()

        }

        override fun accept(t: T) {
            logFetchError(t as Throwable)
        }

        fun logFetchError(t: Throwable) {
            DatingLogger.error(TAG, "fetchBusinessData#onError", t)
        }
    }
}
