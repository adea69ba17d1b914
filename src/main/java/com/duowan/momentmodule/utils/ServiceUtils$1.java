/*
 * Subscription callback that only logs under the ServiceUtils tag: on success the returned context
 * string and result code, on failure the failure code.
 */
package com.duowan.momentmodule.utils;

import tv.athena.klog.api.KLog;
import tv.athena.service.api.ISubscribeGroupTypeCallback;
import tv.athena.service.api.ServiceFailResult;

final class ServiceUtils$1 implements ISubscribeGroupTypeCallback {

    @Override
    public void onSuccess(String context, int resultCode) {
        KLog.info("ServiceUtils", "service success,context:" + context + ",resultCode:" + resultCode);
    }

    @Override
    public void onFail(ServiceFailResult result, Exception exception) {
        // The exception argument is not logged; only the code read from result appears.
        KLog.info("ServiceUtils", "service fail,resultCode:" + result.getCode());
    }
}
