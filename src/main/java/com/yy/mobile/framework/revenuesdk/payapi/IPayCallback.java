package com.yy.mobile.framework.revenuesdk.payapi;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;

/** The answer to a payment, told first when the payment starts. */
public interface IPayCallback<T> extends IResult<T> {
    /**
     * Success and failure arrive through IResult; this is the only added member.
     */
    void onPayStart();
}
