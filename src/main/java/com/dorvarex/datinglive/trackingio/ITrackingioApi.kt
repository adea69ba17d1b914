package com.dorvarex.datinglive.trackingio

import android.app.Application

/**
 * Install and conversion tracking (the ad attribution SDK): registrations, logins and payments.
 * No implementation is registered: the ad attribution service is not part of this build, so
 * the lookup answers null and nothing is tracked.
 */
interface ITrackingioApi {

    fun init(application: Application)

    /**
     * Both calls take the user's uid: this one is for a registration, the next for a login.
     */
    fun setRegisterWithAccountID(uid: Long)

    fun setLoginSuccessBusiness(uid: Long)

    fun setOrderAndPayment(amount: Double, paymentType: String)
}
