/*
 * Wraps a user-info service, fetched from a service registry, in RxJava Observables for callers
 * that subscribe rather than pass callbacks. getUserInfo checks the uid and the network, then
 * turns the service's callback into one emission. Any error is swapped for a locally resolved or
 * empty UserInfo, so subscribers get a value rather than an error. getMyUserInfo tries the locally
 * held profile first and falls through to getUserInfo for the logged-in uid. None of the callback
 * bridges completes its emitter after emitting.
 */
package com.im.hide.repository

import com.dorvarex.datinglive.commonbusiness.OnNormalCallback
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.OnValueListener
import io.reactivex.Observable
import tv.athena.auth.api.AuthModelHolder
import tv.athena.util.NetworkUtil

object UserInfoRepository {

    /**
     * Resolved on first use and possibly null; every call site uses a safe call, so with no
     * service the create blocks emit nothing at all.
     */
    private val userInfoService by lazy {
        tv.athena.core.axis.AxisCenter.getService(IUserInfoService::class.java)
    }

    fun getUserInfo(uid: Long): Observable<UserInfo> =
        Observable.create<UserInfo> { emitter ->
            if (uid <= 0L) {
                DatingLogger.error(
                    "ImUserInfoRepository",
                    "getUserInfo: invalid uid $uid"
                )
                // Goes through onErrorReturn below, so a uid of 0 or less still yields a fallback
                // value and not an error.
                emitter.onError(
                    DlThrowable(
                        -110110,
                        "getUserInfo: invalid uid $uid"
                    )
                )
                return@create
            }

            // network availability check
            if (!NetworkUtil.isNetworkAvailable(AppConfig2.getAppContext())) {
                DatingLogger.error(
                    "ImUserInfoRepository",
                    "getUserInfo: network is unAvailable!"
                )
                emitter.onError(
                    DlThrowable(
                        -110110,
                        "getUserInfo: network is unAvailable!"
                    )
                )
                return@create
            }

            // A null service leaves this Observable silent; a non-null one delivers at most one
            // value or one error.
            userInfoService?.getUserInfo(uid, object : OnValueListener<UserInfo> {
                override fun onRemote(userInfo: UserInfo) {
                    DatingLogger.debug(
                        "ImUserInfoRepository",
                        "getUserInfo#onRemote: userInfo = $userInfo"
                    )
                    if (!emitter.isDisposed) {
                        emitter.onNext(userInfo)
                    }
                }

                override fun onError(e: Throwable?) {
                    DatingLogger.error(
                        "ImUserInfoRepository",
                        "getUserInfo#onError: e = $e"
                    )
                    if (!emitter.isDisposed) {
                        // A null error becomes a DlThrowable with code -110110, so onError always
                        // gets a non-null throwable.
                        if (e != null) {
                            emitter.onError(e)
                        } else {
                            emitter.onError(
                                DlThrowable(
                                    -110110,
                                    "getUserInfo#onError: e = $e"
                                )
                            )
                        }
                    }
                }
            })
        }.onErrorReturn {
            // Runs for every error above: invalid uid, no network, or a service failure. It uses
            // the service's synchronous lookup for the same uid, or an empty UserInfo when that is
            // null.
            val defaultUserInfo = userInfoService?.getUserInfo(uid) ?: UserInfo()
            DatingLogger.error(
                "ImUserInfoRepository",
                "getUserInfo#onErrorReturn: e = $it, return default = $defaultUserInfo"
            )
            defaultUserInfo
        }

    fun getMyUserInfo(): Observable<UserInfo> =
        Observable.create<UserInfo> { emitter ->
            val myUserInfo = userInfoService?.getMyUserInfo()
            if (myUserInfo != null && myUserInfo.uid > 0L) {
                DatingLogger.debug(
                    "ImUserInfoRepository",
                    "getMyUserInfo: myUserInfo = $myUserInfo"
                )
                // The emitter is not completed here, so concatWith never subscribes to the remote
                // lookup and only the local profile is emitted.
                emitter.onNext(myUserInfo)
                return@create
            }
            DatingLogger.error(
                "ImUserInfoRepository",
                "getMyUserInfo: invalid userInfo: $myUserInfo"
            )
            // Completing the first stream lets concatWith subscribe to the remote lookup.
            emitter.onComplete()
        }.concatWith(getUserInfo(AuthModelHolder.getUid()))

    /**
     * Synchronous and never null; callers get an empty UserInfo when the service or its cached
     * profile is missing.
     */
    fun getMyUserInfoOrDefault(): UserInfo = userInfoService?.getMyUserInfo() ?: UserInfo()

    /**
     * There is no error callback here, so a failed batch lookup emits nothing and the stream never
     * ends.
     */
    fun getPatchUserInfo(uidSet: Set<Long>): Observable<Map<Long, UserInfo>> =
        Observable.create<Map<Long, UserInfo>> { emitter ->
            userInfoService?.getPatchUserInfoFromServer(uidSet.toMutableSet(), object : OnNormalCallback<Map<Long, UserInfo>> {
                // The map goes out unchanged, so uids the server does not return are simply absent
                // from it.
                override fun onCallBack(t: Map<Long, UserInfo>) {
                    DatingLogger.debug(
                        "ImUserInfoRepository",
                        "getPatchUserInfo#OnNormalCallback: userInfoSet = $t"
                    )
                    if (!emitter.isDisposed) {
                        emitter.onNext(t)
                    }
                }
            })
        }
}
