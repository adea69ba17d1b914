/*
 * Result callback whose onSuccess returns a sequence number and the scanned code string rather
 * than session data, with the usual onNext and onFail.
 */
package com.yy.platform.loginlite;

/**
 * @category IQrScanCallback
 * 二维码扫描时的返回结果
 */
public interface IQrScanCallback {

    void onSuccess(int seq_no, String scanQrcode);

    void onNext(int seq_no, LoginTextHolder holder);

    void onFail(int uri, int resultCode, int reason, String text);
}
