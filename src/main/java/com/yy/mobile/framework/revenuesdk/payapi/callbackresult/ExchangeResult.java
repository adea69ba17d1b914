package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

/** The outcome of exchanging one currency for another. */
public class ExchangeResult {
    public int result;
    public String message;
    public long destAmount;

    /**
     * Fields stay public and mutable. The constructor only sets their first values.
     */
    public ExchangeResult(int result, String message, long destAmount) {
        this.result = result;
        this.message = message;
        this.destAmount = destAmount;
    }
}
