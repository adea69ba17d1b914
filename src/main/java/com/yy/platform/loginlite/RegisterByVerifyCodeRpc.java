/*
 * Sends an account registration request that carries a verification code, and reports the outcome
 * through an IAuthInfoCallBack. The constructor only stores the inputs; sendRegisterRequest
 * validates the account, builds a RegisterByCodeReq protobuf and issues an RPC through
 * YYServiceCore. The anonymous callback parses the reply, stores the returned credit on success
 * and forwards failures with a category: 0 for SDK-side errors, 1 for server result codes, 3 for
 * reply parse errors and 4 for a non-success errcode. Every outcome except a parse error also
 * sends a HiidoReporter2 event with the elapsed time.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ConstCode;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.RegisterByCodeReq;
import com.yy.platform.loginlite.proto.RegisterByCodeRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RegisterByVerifyCodeRpc {

    private String account;
    private String verifyCode;
    private String password;
    private String dynCode;
    private IAuthInfoCallBack authInfoCallback;

    /**
     * Inputs are kept as given and are not checked here; the check on the account happens only
     * when the request is sent.
     */
    public RegisterByVerifyCodeRpc(String account, String verifyCode, String password, String dynCode, IAuthInfoCallBack authInfoCallback) {
        this.account = account;
        this.verifyCode = verifyCode;
        this.password = password;
        this.dynCode = dynCode;
        this.authInfoCallback = authInfoCallback;

    }

    /**
     * 发送Register请求
     */
    public int sendRegisterRequest() {
        // A null or empty account stops the send before any RPC is made, and the method returns 1
        // instead of the rpcCall result.
        if (account == null || account.equals("")) {
            AuthCore.logger.log(AuthCore.logTag, "RegisterByVerifyCodeRPC fail, email param null");
            return 1;
        }
        // The password is masked as "***" in the log, or logged as null when it is absent, while
        // the verify code and dynCode are logged as they are.
        AuthCore.logger.log(AuthCore.logTag, "RegisterByVerifyCodeRPC run, account:" + account
                + ", verifyCode:" + verifyCode + ", password:" + (password == null ? null : "***") + ", dynCode:" + dynCode);

        // The raw password is never put in the request: a SHA-1 hex digest is sent instead. A null
        // password or dynCode becomes an empty string, since the builder receives a String in
        // every case.
        final RegisterByCodeReq registerByCodeReq = RegisterByCodeReq.newBuilder().setContext("RegisterByVerifyCodeRPC")
                .setUser(account)
                .setPrheader(AuthStore.getHeader())
                .setCode(verifyCode)
                .setSha1Pwd(password == null ? "" : Sha1Util.sha1Hex(password))
                .setDynCode(dynCode == null ? "" : dynCode)
                .build();

        // The stored login name is attached under the selector key only when it is non-null.
        // Otherwise the attach map stays empty.
        Map<String, String> attachInfo = new HashMap<>();
        String loginCard = AuthStore.getLoginName();
        if (null != loginCard) {
            attachInfo.put(AuthStore.getSelector(), loginCard);
        }
        RPCTask.RequestParam requestParam = new RPCTask.RequestParam("", "UdbApp.RegisterServer.RegisterObj", "RegisterByCode",
                registerByCodeReq.toByteArray(), "", attachInfo, null, null);

        // The retry strategy is a list of five entries, each 10000, and is passed with neverbind
        // set to true in the call Bundle.
        ArrayList<Integer> strategy = new ArrayList<>(Collections.nCopies(5, 10000));
        Bundle param = new Bundle();
        param.putBoolean("neverbind", true);
        param.putIntegerArrayList("retrystrategy", strategy);

        // startTime is captured before the call so that both callbacks can compute the elapsed
        // time for their report event.
        final long startTime = System.currentTimeMillis();
        return YYServiceCore.getInstance().rpcCall(requestParam, param, null,
                new IRPCChannel.RPCCallbackWithTrace<RPCTask.ResponseParam>() {

                    @Override
                    public void onSuccess(int reqId, String tid, RPCTask.ResponseParam responseParam) {
                        try {
                            long expendTime = System.currentTimeMillis() - startTime;

                            HiidoReporter2.ReportEvent reportEvent = new HiidoReporter2.ReportEvent();
                            reportEvent.expendTime = expendTime;
                            reportEvent.eventType = "RegisterByVerifyCodeRPC";
                            reportEvent.userInfo = account;

                            // Parsing can throw InvalidProtocolBufferException. In that case
                            // control jumps to the catch blocks below, so no report event is sent.
                            RegisterByCodeRsp registerRsp = RegisterByCodeRsp.newBuilder().mergeFrom(responseParam.mResponseData).build();
                            if (registerRsp.getErrcode() == ClientRegisterErr.CSUCCESS) {
                                AuthCore.logger.log(AuthCore.logTag, "RegisterByVerifyCodeRPC success, account:" + account);
                                reportEvent.errorCode = 0;
                                reportEvent.errorType = 0;
                                reportEvent.succeed = 0;

                                SessionInfo sessionInfo = new SessionInfo();
                                // The response uid is stored in timeMillis and the credit in tag,
                                // and these two values are then passed to saveCredit.
                                sessionInfo.timeMillis = registerRsp.getUserData().getUid();
                                sessionInfo.tag = registerRsp.getUserData().getCredit();
                                sessionInfo.timestamp = registerRsp.getServerTime();
                                sessionInfo.extra = registerRsp.getUserData().getExt();
                                // The server time is multiplied by 1000L before storing, so a time
                                // of 5 is saved as 5000. The L suffix makes the product a long, so
                                // it cannot wrap the way int arithmetic could.
                                AuthStore.saveCredit(sessionInfo.timeMillis, sessionInfo.tag, sessionInfo.timestamp * 1000L);
                                authInfoCallback.onSuccess(reqId, sessionInfo);
                            } else {
                                // A server reply with a non-success errcode is reported as
                                // errorType 5 and succeed 2. The errcode enum's number is reused
                                // both as the report code and as the callback code.
                                reportEvent.errorType = 5;
                                reportEvent.errorCode = registerRsp.getErrcode().getNumber();
                                reportEvent.succeed = 2;
                                reportEvent.detail = registerRsp.getDescription();
                                AuthCore.logger.log(AuthCore.logTag, "RegisterByVerifyCodeRPC failed, account:" + account + ", errType:" + reportEvent.errorType + ", resCode:" + reportEvent.errorCode);
                                authInfoCallback.onFail(reqId, 4, reportEvent.errorCode, registerRsp.getDescription());
                            }
                            // This runs after either branch above, so successful and rejected
                            // registrations are both reported.
                            reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                            reportEvent.tid = tid;
                            HiidoReporter2.getInstance().reportHiido(reportEvent);
                            HiidoReporter2.getInstance().reportMetrics(reportEvent);
                        } catch (InvalidProtocolBufferException e) {
                            AuthCore.logger.log(AuthCore.logTag, "RegisterByVerifyCodeRPC failed, account:" + account + ", reqId=" + reqId + ",exceptionDesc:" + e.getMessage());
                            authInfoCallback.onFail(reqId, 3, 0, e.getMessage());
                        } catch (NumberFormatException e1) {
                            AuthCore.logger.log(AuthCore.logTag, "RegisterByVerifyCodeRPC failed, account:" + account + ", reqId=" + reqId + ",exceptionDesc:" + e1.getMessage());
                            authInfoCallback.onFail(reqId, 3, 0, e1.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int reqId, String tid, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                        long expendTime = System.currentTimeMillis() - startTime;
                        HiidoReporter2.ReportEvent reportEvent = new HiidoReporter2.ReportEvent();
                        reportEvent.expendTime = expendTime;
                        reportEvent.eventType = "RegisterByVerifyCodeRPC";
                        reportEvent.succeed = 2;
                        reportEvent.userInfo = account;
                        AuthCore.logger.log(AuthCore.logTag, "RegisterByVerifyCodeRPC for service fail, reqId= " + reqId +
                                ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());
                        // Only when the SDK code equals SERVER_RESULT does the server code carry
                        // the meaning. In that case the callback gets category 1 and svcSrvCode;
                        // otherwise it gets category 0 and svcSdkCode.
                        if (svcSdkCode != ConstCode.SdkResCode.SERVER_RESULT) {
                            reportEvent.errorType = 1;
                            reportEvent.errorCode = svcSdkCode;
                            reportEvent.detail = ConstCode.SdkResCode.desc(svcSdkCode);
                            authInfoCallback.onFail(reqId, 0, svcSdkCode, ConstCode.SdkResCode.desc(svcSdkCode));
                        } else {
                            reportEvent.errorType = 2;
                            reportEvent.errorCode = svcSrvCode;
                            reportEvent.detail = ConstCode.SrvResCode.desc(svcSrvCode);
                            authInfoCallback.onFail(reqId, 1, svcSrvCode, ConstCode.SrvResCode.desc(svcSrvCode));
                        }
                        reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                        reportEvent.tid = tid;
                        HiidoReporter2.getInstance().reportHiido(reportEvent);
                        HiidoReporter2.getInstance().reportMetrics(reportEvent);
                    }
                });
    }
}
