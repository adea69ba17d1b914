/*
 * Loads two paged lists, a user's accounts and the detail entries of one account, and publishes
 * each result or error through LiveData for the UI to observe. Both queries serialize a request to
 * JSON, sign it with MD5, send it through a lazily configured HTTP service on the IO scheduler and
 * handle the reply on the main thread. Each query has its own loading flag, which drops
 * overlapping calls, and its own page counter, which advances after each success. All
 * subscriptions are collected and disposed in onCleared.
 */
package com.dorvarex.datinglive.revenue.wallet.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.wallet.http.DowryAccount
import com.dorvarex.datinglive.revenue.wallet.http.DowryDetail
import com.dorvarex.datinglive.revenue.wallet.http.DowryDetailReqData
import com.dorvarex.datinglive.revenue.wallet.http.DowryDetailRespData
import com.dorvarex.datinglive.revenue.wallet.http.DowryListReqData
import com.dorvarex.datinglive.revenue.wallet.http.DowryListRespData
import com.dorvarex.datinglive.revenue.wallet.http.LoveGiftApi
import com.dorvarex.datinglive.revenue.wallet.http.RevenueCommonData
import com.dorvarex.datinglive.revenue.wallet.http.WithdrawalBaseHttpUrl
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import tv.athena.auth.api.AuthApi
import tv.athena.core.axis.AxisCenter
import tv.athena.http.api.IHttpService
import tv.athena.httpadapter.HttpAdapterFactory
import tv.athena.util.encrypt.MD5Utils

class WalletViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Created and configured on first use by initHttpService, then reused by both queries.
     */
    private var httpService: IHttpService? = null

    companion object {
        private val TAG = WalletViewModel::class.java.simpleName
    }

    /**
     * Set before a request is sent and cleared in both its success and failure callbacks, so at
     * most one request of each kind is in flight.
     */
    private var accountsLoading = false
    private var ordersLoading = false
    /**
     * Holds every query subscription so onCleared can cancel replies that are still pending.
     */
    private val disposables = CompositeDisposable()

    private val dowryDetails = MutableLiveData<List<DowryDetail>>()
    val getDowryDetails: MutableLiveData<List<DowryDetail>>
        get() = dowryDetails

    private val ordersError = MutableLiveData<DlThrowable>()
    val getOrdersError: MutableLiveData<DlThrowable>
        get() = ordersError

    private val accounts = MutableLiveData<List<DowryAccount>>()
    val getAccounts: MutableLiveData<List<DowryAccount>>
        get() = accounts

    private val accountsError = MutableLiveData<DlThrowable>()
    val getAccountsError: MutableLiveData<DlThrowable>
        get() = accountsError

    /**
     * Starts at 1 and grows by one after each successful account query, so repeated calls walk
     * through the pages; setting it back to 1 makes the next query start from the first page
     * again.
     */
    private var accountPage = 1
    fun setAccountPage(page: Int) {
        accountPage = page
    }
    fun getAccountPage(): Int =accountPage

    /**
     * Follows the same paging rule as accountPage, but for the detail query.
     */
    private var orderPage = 1
    fun setOrderPage(page: Int) {
        orderPage = page
    }
    fun getOrderPage(): Int =orderPage

    /**
     * 查询用户恋爱通账户列表
     */
    fun queryLoveAccounts() {
        // A call made while a request is running is dropped silently and posts nothing.
        if (accountsLoading) {
            return
        }
        accountsLoading = true
        // The request asks for 100 entries per page, so page 3 covers entries 201 to 300.
        val data = Gson().toJson(DowryListReqData(accountPage , 100)).toString()
        // The signature is computed over the exact JSON text that is sent, plus a fixed suffix, so
        // the data must not change after this line.
        val sign = MD5Utils.getMD5String(data + "turnover")
        val otp = AuthApi.getOtp("")
        DatingLogger.debug(TAG, "queryLoveAccounts data = $data,sign = $sign")
        initHttpService()
        val loveGiftApi = httpService?.create(LoveGiftApi::class.java)
        loveGiftApi?.queryDowryList(
            32,
            sign = sign,
            data = data,
            ticket = otp
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Consumer<RevenueCommonData<DowryListRespData>> {
                override fun accept(data: RevenueCommonData<DowryListRespData>) {
                    DatingLogger.debug(TAG, "queryLoveAccounts success result = ${data.data}")
                    // A null list is turned into an empty one, so observers always receive a
                    // non-null list.
                    if (data.data.accountList == null) {
                        accounts.setValue(arrayListOf())
                    } else {
                        accounts.setValue(data.data.accountList)
                    }
                    // The page advances only on success, so a retry after a failure asks for the
                    // same page again.
                    accountPage += 1
                    accountsLoading = false
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    DatingLogger.debug(TAG, "queryLoveAccounts fail result = $e")
                    // The flag is cleared before the error is posted, so an observer that retries
                    // from inside its callback is not blocked.
                    accountsLoading = false
                    if (e is DlThrowable) {
                        accountsError.setValue(e)
                    } else {
                        // Any other throwable is wrapped with code -110110 and an empty message,
                        // and the original is kept as its stack.
                        accountsError.setValue(
                            DlThrowable(
                                -110110,
                                "",
                                stack = e
                            )
                        )
                    }
                }
            })?.let {
                disposables.add(it)
            }
    }

    /**
     * 查询恋爱通账户的明细列表
     */
    fun queryLoveAccountOrders(orderId: Long) {
        if (ordersLoading) {
            return
        }
        ordersLoading = true
        // Uses the same paging scheme as the account query and adds the id of the account whose
        // entries are wanted.
        val data = Gson().toJson(DowryDetailReqData(
            orderPage,
            100,
            orderId
        )).toString()
        val sign = MD5Utils.getMD5String(data + "turnover")
        val otp = AuthApi.getOtp("")
        DatingLogger.debug(TAG, "queryLoveAccountOrders data = $data,sign = $sign")
        initHttpService()
        val loveGiftApi = httpService?.create(LoveGiftApi::class.java)
        loveGiftApi?.queryDowryDetail(
            32,
            sign = sign,
            data = data,
            ticket = otp
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Consumer<RevenueCommonData<DowryDetailRespData>> {
                override fun accept(data: RevenueCommonData<DowryDetailRespData>) {
                    DatingLogger.debug(TAG, "queryLoveAccountOrders success result = ${data.data}")
                    if (data.data.dowryList == null) {
                        dowryDetails.setValue(arrayListOf())
                    } else {
                        dowryDetails.setValue(data.data.dowryList)
                    }
                    // Advances only on success, as accountPage does.
                    orderPage += 1
                    ordersLoading = false
                }
            }, object : Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    DatingLogger.debug(TAG, "queryLoveAccountOrders fail result = $e")
                    // Cleared before the error is published for the same reason as in the account
                    // query.
                    ordersLoading = false
                    if (e is DlThrowable) {
                        ordersError.setValue(e)
                    } else {
                        ordersError.setValue(
                            DlThrowable(
                                -110110,
                                "",
                                stack = e
                            )
                        )
                    }
                }
            })?.let {
                disposables.add(it)
            }
    }

    private fun initHttpService() {
        // The service setup runs only on the first call, so the adapter factory and the base URL
        // mapping are registered once rather than on every query.
        if (httpService == null) {
            httpService = AxisCenter.getService(IHttpService::class.java)
            httpService?.config()?.addRequestAdapterFactory(
                HttpAdapterFactory.create()
            )
            httpService?.config()?.putBaseUrlMapping(
                WithdrawalBaseHttpUrl.baseUrlKey,
                WithdrawalBaseHttpUrl.baseUrl
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every pending query, so no result is delivered to LiveData after the ViewModel
        // is cleared.
        disposables.dispose()
    }
}
