/*
 * Declares the recharge calls a client makes: listing products, paging account records, exchanging
 * currency, paying for a product and settling purchases the server has not yet credited. Every
 * call except isSupported answers through a callback rather than a return value, and
 * payWithProductInfo's callback also hears onPayStart. The types chain together: a PurchaseInfo
 * handed back by hasHangPayJob or hasHangSubscribeJob can be set on a ReportPurchaseReqParams and
 * passed to doHangJob.
 */
package com.yy.mobile.framework.revenuesdk.payapi;

import android.app.Activity;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ExchangeResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ProductListResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RevenueRecordResult;
import com.yy.mobile.framework.revenuesdk.payapi.request.ChargeCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.ExchangeCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryUserAccountHistoryReqParams;

/** Recharge: products, account records, currency exchange and payment. */
public interface IAppPayService {
    void queryProductList(QueryCurrencyReqParams params, IResult<ProductListResult> callback);

    void queryRevenueRecordByUid(QueryUserAccountHistoryReqParams params, IResult<RevenueRecordResult> callback);

    void exchangeCurrency(ExchangeCurrencyReqParams params, IResult<ExchangeResult> callback);

    /** orders the product and pays it through the pay type's channel */
    void payWithProductInfo(Activity activity, ChargeCurrencyReqParams params, ProductInfo info, PayType payType,
                            int retryCount, int intervalMs, int timeOutMs, IPayCallback<String> callback);

    /**
     * The one synchronous call here: it returns at once instead of reporting through a callback.
     */
    boolean isSupported(Activity activity, PayType payType);

    /** a purchase the channel made that the server has not yet credited */
    void hasHangPayJob(Activity activity, PayType payType, IResult<PurchaseInfo> callback);

    /**
     * Takes the same arguments and answers with the same PurchaseInfo type as hasHangPayJob.
     */
    void hasHangSubscribeJob(Activity activity, PayType payType, IResult<PurchaseInfo> callback);

    /** credits the pending purchase */
    void doHangJob(Activity activity, ReportPurchaseReqParams params, PayType payType, IResult<String> callback);
}
