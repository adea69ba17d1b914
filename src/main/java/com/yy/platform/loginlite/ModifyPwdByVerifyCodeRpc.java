/*
 * Resets an account's password using a verification code, sending the new password only as a SHA-1
 * hex digest. sendModifyPwdRequest checks the account and logs the request with the password
 * masked. It builds a ModifyPwdByCodeReq, attaches the logged-in name when present, and passes it
 * to YYServiceCore.rpcCall with a fixed retry list. The anonymous callback decodes the reply,
 * turns each outcome into a call on the stored IBaseCallBack with a numeric failure category, and
 * reports server replies and transport failures through HiidoReporter2.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ConstCode;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.ModifyPwdByCodeReq;
import com.yy.platform.loginlite.proto.ModifyPwdByCodeRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ModifyPwdByVerifyCodeRpc {

    private String account;
    /**
     * Sent unchanged in the request's code field.
     */
    private String verifyCode;
    /**
     * Held as plain text until the request is built; only its SHA-1 hex digest leaves this class.
     */
    private String password;
    private String dynCode;
    /**
     * Used without a null check in every response path, so it must be non-null.
     */
    private IBaseCallBack callback;

    public ModifyPwdByVerifyCodeRpc(String account, String verifyCode, String password, String dynCode, IBaseCallBack callback) {
        this.account = account;
        this.verifyCode = verifyCode;
        this.password = password;
        this.dynCode = dynCode;
        this.callback = callback;

    }

    /**
     * 发送ModifyPwdByVerifyCode请求
     */
    public int sendModifyPwdRequest() {
        // A null or empty account returns 1 with no request sent and no callback, so the return
        // value is the only signal of this failure.
        if (account == null || account.equals("")) {
            AuthCore.logger.log(AuthCore.logTag, "ModifyPwdByVerifyCodeRPC fail, account param null");
            return 1;
        }
        // The password is logged as "***", or as null when absent, so the plain text never reaches
        // the log.
        AuthCore.logger.log(AuthCore.logTag, "ModifyPwdByVerifyCodeRPC run, account:" + account
                + ", verifyCode:" + verifyCode + ", password:" + (password == null ? null : "***") + ", dynCode:" + dynCode);

        // A null dynCode is sent as "". A null password is sent as an empty string rather than as
        // the digest of an empty password. For example, "abc" is sent as the 40-character hex
        // SHA-1 of "abc".
        final ModifyPwdByCodeReq modifyPwdReq = ModifyPwdByCodeReq.newBuilder().setContext("ModifyPwdByVerifyCodeRPC")
                .setUser(account)
                .setPrheader(AuthStore.getHeader())
                .setDynCode(dynCode == null ? "" : dynCode)
                .setSha1Pwd(password == null ? "" : Sha1Util.sha1Hex(password))
                .setCode(verifyCode)
                .build();

        // The selector-to-login-name pair is added only when a login name is stored.
        Map<String, String> attachInfo = new HashMap<>();
        String loginCard = AuthStore.getLoginName();
        if (null != loginCard) {
            attachInfo.put(AuthStore.getSelector(), loginCard);
        }
        // The call targets method "ModifyPwdByCode" on the same servant used by the other register
        // requests.
        RPCTask.RequestParam requestParam = new RPCTask.RequestParam("", "UdbApp.RegisterServer.RegisterObj", "ModifyPwdByCode",
                modifyPwdReq.toByteArray(), "", attachInfo, null, null);

        // Five entries of 10000 go under "retrystrategy" and "neverbind" is set to true; their
        // effect is defined by YYServiceCore.
        ArrayList<Integer> strategy = new ArrayList<>(Collections.nCopies(5, 10000));
        Bundle param = new Bundle();
        param.putBoolean("neverbind", true);
        param.putIntegerArrayList("retrystrategy", strategy);

        // Final so the callbacks below can measure time from dispatch.
        final long startTime = System.currentTimeMillis();
        // The caller gets rpcCall's return value now; the outcome follows asynchronously with a
        // reqId.
        return YYServiceCore.getInstance().rpcCall(requestParam, param, null,
                new IRPCChannel.RPCCallbackWithTrace<RPCTask.ResponseParam>() {

                    @Override
                    public void onSuccess(int reqId, String tid, RPCTask.ResponseParam responseParam) {
                        try {
                            long expendTime = System.currentTimeMillis() - startTime;

                            HiidoReporter2.ReportEvent reportEvent = new HiidoReporter2.ReportEvent();
                            reportEvent.expendTime = expendTime;
                            reportEvent.eventType = "ModifyPwdByVerifyCodeRPC";
                            reportEvent.userInfo = account;

                            // Bad bytes raise InvalidProtocolBufferException and skip the report
                            // below.
                            ModifyPwdByCodeRsp modifyPwdRsp = ModifyPwdByCodeRsp.newBuilder().mergeFrom(responseParam.mResponseData).build();
                            // CSUCCESS maps to succeed 0 and callback.onSuccess. Any other code
                            // maps to errorType 5 and succeed 2, and to category 4 carrying the
                            // server's numeric code and description.
                            if (modifyPwdRsp.getErrcode() == ClientRegisterErr.CSUCCESS) {
                                reportEvent.errorCode = 0;
                                reportEvent.errorType = 0;
                                reportEvent.succeed = 0;
                                AuthCore.logger.log(AuthCore.logTag, "ModifyPwdByVerifyCodeRPC success, account:" + account);
                                callback.onSuccess(reqId);
                            } else {
                                reportEvent.errorType = 5;
                                reportEvent.errorCode = modifyPwdRsp.getErrcode().getNumber();
                                reportEvent.succeed = 2;
                                reportEvent.detail = modifyPwdRsp.getDescription();
                                AuthCore.logger.log(AuthCore.logTag, "ModifyPwdByVerifyCodeRPC failed, account:" + account + ", errType:" + reportEvent.errorType + ", resCode:" + reportEvent.errorCode);
                                callback.onFail(reqId, 4, reportEvent.errorCode, modifyPwdRsp.getDescription());
                            }
                            // Network flag and trace id are filled in after the branch so both
                            // outcomes send an identical shape of event to both reporters.
                            reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                            reportEvent.tid = tid;
                            HiidoReporter2.getInstance().reportHiido(reportEvent);
                            HiidoReporter2.getInstance().reportMetrics(reportEvent);
                        } catch (InvalidProtocolBufferException e) {
                            AuthCore.logger.log(AuthCore.logTag, "ModifyPwdByVerifyCodeRPC failed, account:" + account + ", reqId=" + reqId + ",exceptionDesc:" + e.getMessage());
                            callback.onFail(reqId, 3, 0, e.getMessage());
                        } catch (NumberFormatException e1) {
                            AuthCore.logger.log(AuthCore.logTag, "ModifyPwdByVerifyCodeRPC failed, account:" + account + ", reqId=" + reqId + ",exceptionDesc:" + e1.getMessage());
                            callback.onFail(reqId, 3, 0, e1.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int reqId, String tid, int svcSdkCode, int svcSrvCode, Exception svcEx) {
                        long expendTime = System.currentTimeMillis() - startTime;
                        HiidoReporter2.ReportEvent reportEvent = new HiidoReporter2.ReportEvent();
                        reportEvent.expendTime = expendTime;
                        reportEvent.eventType = "ModifyPwdByVerifyCodeRPC";
                        reportEvent.succeed = 2;
                        reportEvent.userInfo = account;
                        AuthCore.logger.log(AuthCore.logTag, "ModifyPwdByVerifyCodeRPC for service fail, reqId= " + reqId +
                                ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + svcEx.getMessage());
                        // An SDK-side code other than SERVER_RESULT gives category 0 (errorType
                        // 1). SERVER_RESULT gives category 1 (errorType 2) with the server's code.
                        // Each description comes from the matching ConstCode table.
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
