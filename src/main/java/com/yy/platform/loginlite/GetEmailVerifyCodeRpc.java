/*
 * Asks the register server to email a verification code to the given address, with an optional
 * code length and dynamic code. sendEmailVerifyCode checks the address and builds a SendEmailReq
 * protobuf. It adds login attach info and passes everything to YYServiceCore.rpcCall with a fixed
 * retry list. The reply arrives later on the anonymous callback, which ends in either onSuccess or
 * onFail of the stored IBaseCallBack. Each server reply or transport failure is also recorded as a
 * HiidoReporter2 event with the elapsed time.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ConstCode;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.SendEmailReq;
import com.yy.platform.loginlite.proto.SendEmailRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GetEmailVerifyCodeRpc {

    private String email;
    /**
     * Kept as text and parsed only while the request is built, so a bad value surfaces at send
     * time, not at construction.
     */
    private String codeLength;
    /**
     * May be null; it is then sent as an empty string.
     */
    private String dynCode;
    /**
     * Every response path dereferences this without a null check, so callers must pass a non-null
     * callback.
     */
    private IBaseCallBack callback;

    public GetEmailVerifyCodeRpc(String email, String codeLength, String dynCode, IBaseCallBack callback) {
        this.email = email;
        this.codeLength = codeLength;
        this.dynCode = dynCode;
        this.callback = callback;

    }

    /**
     * 发送获取验证码信息消息
     */
    public int sendEmailVerifyCode() {
        // A null or empty address returns 1 at once: nothing is sent and the callback is never
        // invoked, so the caller learns of the failure only from this return value.
        if (email == null || email.equals("")) {
            AuthCore.logger.log(AuthCore.logTag, "GetEmailVerifyCodeRPC fail, email param null");
            return 1;
        }
        AuthCore.logger.log(AuthCore.logTag, "GetEmailVerifyCodeRPC run, email:" + email + ", codeLen:" + codeLength + ", dynCode:" + dynCode);

        // Null dynCode becomes "" because protobuf setters reject null. A null or empty codeLength
        // defaults to 6, and "4" gives 4. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException out of this method before any request is sent.
        final SendEmailReq sendEmailReq = SendEmailReq.newBuilder().setContext("GetEmailVerifyCodeRPC")
                .setEmail(email)
                .setPrheader(AuthStore.getHeader())
                .setDynCode(dynCode == null ? "" : dynCode)
                .setCodelen(codeLength == null || codeLength.equals("") ? 6 : Integer.parseInt(codeLength))
                .build();

        // The logged-in name is attached under the selector key only when AuthStore has one;
        // otherwise the map goes out empty.
        Map<String, String> attachInfo = new HashMap<>();
        String loginCard = AuthStore.getLoginName();
        if (null != loginCard) {
            attachInfo.put(AuthStore.getSelector(), loginCard);
        }
        // The request is routed by servant name and method name "SendEmail", with the serialized
        // protobuf as the body.
        RPCTask.RequestParam requestParam = new RPCTask.RequestParam("", "UdbApp.RegisterServer.RegisterObj", "SendEmail",
                sendEmailReq.toByteArray(), "", attachInfo, null, null);

        // Builds a list of five entries, each 10000, passed under "retrystrategy" with "neverbind"
        // set to true; YYServiceCore decides what those options mean.
        ArrayList<Integer> strategy = new ArrayList<>(Collections.nCopies(5, 10000));
        Bundle param = new Bundle();
        param.putBoolean("neverbind", true);
        param.putIntegerArrayList("retrystrategy", strategy);

        // Captured before dispatch and final so both anonymous callbacks can compute the elapsed
        // time they report.
        final long startTime = System.currentTimeMillis();
        // The value from rpcCall is returned as is; the outcome arrives later through one of the
        // two methods below with a reqId.
        return YYServiceCore.getInstance().rpcCall(requestParam, param, null,
                new IRPCChannel.RPCCallbackWithTrace<RPCTask.ResponseParam>() {

                    @Override
                    public void onSuccess(int reqId, String tid, RPCTask.ResponseParam responseParam) {
                        try {
                            long expendTime = System.currentTimeMillis() - startTime;

                            HiidoReporter2.ReportEvent reportEvent = new HiidoReporter2.ReportEvent();
                            reportEvent.expendTime = expendTime;
                            reportEvent.eventType = "GetEmailVerifyCodeRPC";
                            reportEvent.userInfo = email;

                            // Malformed response bytes throw InvalidProtocolBufferException, which
                            // the first catch handles.
                            SendEmailRsp sendEmailRsp = SendEmailRsp.newBuilder().mergeFrom(responseParam.mResponseData).build();
                            // Only CSUCCESS counts as success (succeed 0). Any other server code
                            // is reported with errorType 5 and succeed 2, and reaches the callback
                            // as category 4 with the numeric code and the server's description.
                            if (sendEmailRsp.getErrcode() == ClientRegisterErr.CSUCCESS) {
                                reportEvent.errorCode = 0;
                                reportEvent.errorType = 0;
                                reportEvent.succeed = 0;
                                AuthCore.logger.log(AuthCore.logTag, "GetEmailVerifyCodeRPC success, email:" + email);
                                callback.onSuccess(reqId);
                            } else {
                                reportEvent.errorType = 5;
                                reportEvent.errorCode = sendEmailRsp.getErrcode().getNumber();
                                reportEvent.succeed = 2;
                                reportEvent.detail = sendEmailRsp.getDescription();
                                AuthCore.logger.log(AuthCore.logTag, "GetEmailVerifyCodeRPC failed, email:" + email + ", errType:" + reportEvent.errorType + ", resCode:" + reportEvent.errorCode);
                                callback.onFail(reqId, 4, reportEvent.errorCode, sendEmailRsp.getDescription());
                            }
                            // Both branches share this tail, so the same event is sent to both
                            // reporters after the callback has already run.
                            reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                            reportEvent.tid = tid;
                            HiidoReporter2.getInstance().reportHiido(reportEvent);
                            HiidoReporter2.getInstance().reportMetrics(reportEvent);
                        } catch (InvalidProtocolBufferException e) {
                            AuthCore.logger.log(AuthCore.logTag, "GetEmailVerifyCodeRPC failed, email:" + email + ", reqId=" + reqId + ",exceptionDesc:" + e.getMessage());
                            callback.onFail(reqId, 3, 0, e.getMessage());
                        } catch (NumberFormatException e1) {
                            AuthCore.logger.log(AuthCore.logTag, "GetEmailVerifyCodeRPC failed, email:" + email + ", reqId=" + reqId + ",exceptionDesc:" + e1.getMessage());
                            callback.onFail(reqId, 3, 0, e1.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int reqId, String tid, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                        long expendTime = System.currentTimeMillis() - startTime;
                        HiidoReporter2.ReportEvent reportEvent = new HiidoReporter2.ReportEvent();
                        reportEvent.expendTime = expendTime;
                        reportEvent.eventType = "GetEmailVerifyCodeRPC";
                        reportEvent.succeed = 2;
                        reportEvent.userInfo = email;
                        AuthCore.logger.log(AuthCore.logTag, "GetEmailVerifyCodeRPC for service fail, reqId= " + reqId +
                                ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());
                        // Transport-level failures are split by origin. A non-SERVER_RESULT SDK
                        // code becomes category 0 (errorType 1) with the SDK code. SERVER_RESULT
                        // becomes category 1 (errorType 2) with the server code, each with its
                        // matching description.
                        if (svcSdkCode != ConstCode.SdkResCode.SERVER_RESULT) {
                            reportEvent.errorType = 1;
                            reportEvent.errorCode = svcSdkCode;
                            reportEvent.detail = ConstCode.SdkResCode.desc(svcSdkCode);
                            callback.onFail(reqId, 0, svcSdkCode, ConstCode.SdkResCode.desc(svcSdkCode));
                        } else {
                            reportEvent.errorType = 2;
                            reportEvent.errorCode = svcSrvCode;
                            reportEvent.detail = ConstCode.SrvResCode.desc(svcSrvCode);
                            callback.onFail(reqId, 1, svcSrvCode, ConstCode.SrvResCode.desc(svcSrvCode));
                        }
                        reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                        reportEvent.tid = tid;
                        HiidoReporter2.getInstance().reportHiido(reportEvent);
                        HiidoReporter2.getInstance().reportMetrics(reportEvent);
                    }

                });
    }
}
