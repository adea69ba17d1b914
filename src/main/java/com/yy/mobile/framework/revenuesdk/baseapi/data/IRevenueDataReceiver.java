/*
 * Receives, per appId, what the revenue server sends back: answers to requests, unicast and
 * broadcast pushes, and request errors.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.data;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageBroadcast;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageResponse;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageUnicast;

/** Gets what the server sends back: answers, unicasts, broadcasts and request errors. */
public interface IRevenueDataReceiver {
    void onResponseData(int appId, PSCIMessageResponse messageResponse);

    void onUnicastData(int appId, PSCIMessageUnicast unicastMessage);

    void onBroadcastData(int appId, PSCIMessageBroadcast broadcastMessage);

    /**
     * The seqId tells which request failed.
     */
    void onRequestError(int appId, int errCode, String seqId, String errMessage);
}
