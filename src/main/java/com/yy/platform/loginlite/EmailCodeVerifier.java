/*
 * Sends an email verification code to the register server as one asynchronous RPC and turns the
 * reply into a success or failure call on the supplied IBaseCallBack. The constructor only stores
 * its arguments. verify() checks the email, builds a VerifyEmailCodeReq with the header from
 * AuthStore, and hands it to YYServiceCore along with an anonymous callback. That callback
 * measures the time since verify() ran and sorts the outcome into a category. On every path except
 * a reply that fails to parse, it reports a ReportEvent through HiidoReporter2.
 */
package com.yy.platform.loginlite;

import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ConstCode;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.VerifyEmailCodeReq;
import com.yy.platform.loginlite.proto.VerifyEmailCodeRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EmailCodeVerifier {
    private String email;
    private int reqType;
    private String dynCode;
    private String verifyCode;
    /**
     * Receives each outcome. The second argument of onFail is the category: 0 for an SDK-side
     * failure, 1 for a server status, 3 for an unparseable reply and 4 for an error code carried
     * in the reply.
     */
    private IBaseCallBack callback;

    public EmailCodeVerifier(String email, String code, int reqType, String dynCode
            , IBaseCallBack callBack) {
        this.email = email;
        this.verifyCode = code;
        this.reqType = reqType;
        this.dynCode = dynCode;
        this.callback = callBack;
    }

    /**
     * Returns 1 without touching the callback when the email is null or empty. Otherwise it
     * returns whatever rpcCall returns, and the outcome arrives later on the callback.
     */
    public int verify() {
        if (email == null || email.equals("")) {
            AuthCore.logger.log(AuthCore.logTag, "VerifyEmailCodeRPC fail, email param null");
            return 1;
        }

        AuthCore.logger.log(AuthCore.logTag, "VerifyEmailCodeRPC run, email:" + email);

        // A null dynCode is sent as an empty string because protobuf setters reject null.
        VerifyEmailCodeReq req = VerifyEmailCodeReq.newBuilder()
                .setContext("VerifyEmailCodeRPC")
                .setEmail(email)
                .setPrheader(AuthStore.getHeader())
                .setDynCode(dynCode == null ? "" : dynCode)
                .setCode(verifyCode)
                .build();

        // The stored login name goes under AuthStore's selector key. When no login name is stored,
        // the map stays empty.
        Map<String, String> selector = new HashMap<>();
        String loginName = AuthStore.getLoginName();
        if (loginName != null) {
            selector.put(AuthStore.getSelector(), loginName);
        }

        RPCTask.RequestParam param = new RPCTask.RequestParam("", "UdbApp.RegisterServer.RegisterObj",
                "VerifyEmailCode", req.toByteArray(),
                "", selector, null, null);

        // The retry list holds five entries, each 10000, and is passed under "retrystrategy" next
        // to "neverbind" set to true.
        ArrayList<Integer> lts = new ArrayList<>(Collections.nCopies(5, 10000));
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", lts);

        // Captured before the call, so expendTime covers everything from here until the callback
        // runs.
        final long startTime = System.currentTimeMillis();
        IRPCChannel.RPCCallbackWithTrace rspCallback = new IRPCChannel.RPCCallbackWithTrace() {
            public void onResponse(int reqId, String traceId, RPCTask.ResponseParam rsp) {
                try {
                    long costTime = System.currentTimeMillis() - startTime;
                    HiidoReporter2.ReportEvent event = new HiidoReporter2.ReportEvent();
                    event.expendTime = costTime;
                    event.eventType = "VerifyEmailCodeRPC";
                    event.userInfo = email;

                    // mergeFrom can throw InvalidProtocolBufferException, which is caught below.
                    // On that path no event is reported.
                    VerifyEmailCodeRsp rsp1 = VerifyEmailCodeRsp.newBuilder().mergeFrom(rsp.mResponseData).build();
                    // Only CSUCCESS counts as success. Any other code goes to onFail with category
                    // 4 and errorType 5, together with the reply's numeric code and description.
                    if (rsp1.getErrcode() == ClientRegisterErr.CSUCCESS) {
                        event.errorCode = 0;
                        event.errorType = 0;
                        event.succeed = 0;
                        AuthCore.logger.log(AuthCore.logTag, "VerifyEmailCodeRPC success, email:" + email);
                        callback.onSuccess(reqId);
                    } else {
                        event.errorType = 5;
                        event.errorCode = rsp1.getErrcode().getNumber();
                        event.succeed = 2;
                        event.detail = rsp1.getDescription();
                        AuthCore.logger.log(AuthCore.logTag, "VerifyEmailCodeRPC failed, email:" + email
                                + ", errType:" + event.errorType + ", resCode:" + event.errorCode);
                        callback.onFail(reqId, 4, event.errorCode, rsp1.getDescription());
                    }
                    event.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    event.tid = traceId;
                    HiidoReporter2.getInstance().reportHiido(event);
                    HiidoReporter2.getInstance().reportMetrics(event);
                } catch (InvalidProtocolBufferException e) {
                    AuthCore.logger.log(AuthCore.logTag, "VerifyEmailCodeRPC failed, email:" + email
                            + ", reqId=" + reqId + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqId, 3, 0, e.getMessage());
                } catch (NumberFormatException e) {
                    AuthCore.logger.log(AuthCore.logTag, "VerifyEmailCodeRPC failed, email:" + email
                            + ", reqId=" + reqId + ",exceptionDesc:" + e.getMessage());
                    callback.onFail(reqId, 3, 0, e.getMessage());
                }
            }

            @Override
            public void onFail(int reqId, String traceId, int svcSdkCode, int svcSrvCode, Exception ex) {
                long costTime = System.currentTimeMillis() - startTime;
                HiidoReporter2.ReportEvent event = new HiidoReporter2.ReportEvent();
                event.expendTime = costTime;
                event.eventType = "VerifyEmailCodeRPC";
                event.succeed = 2;
                event.userInfo = email;

                AuthCore.logger.log(AuthCore.logTag, "VerifyEmailCodeRPC for service fail, reqId= "
                        + reqId + ",svcSdkCode:" + svcSdkCode + ",svcSrvCode: " + svcSrvCode + ",svcEx:" + ex.getMessage());
                // SERVER_RESULT means the server answered with a status, so svcSrvCode is reported
                // with category 1 and errorType 2. Any other svcSdkCode is an SDK-side failure,
                // reported with category 0 and errorType 1.
                if (svcSdkCode != ConstCode.SdkResCode.SERVER_RESULT) {
                    event.errorType = 1;
                    event.errorCode = svcSdkCode;
                    event.detail = ConstCode.SdkResCode.desc(svcSdkCode);
                    callback.onFail(reqId, 0, svcSdkCode, ConstCode.SdkResCode.desc(svcSdkCode));
                } else {
                    event.errorType = 2;
                    event.errorCode = svcSrvCode;
                    event.detail = ConstCode.SrvResCode.desc(svcSrvCode);
                    callback.onFail(reqId, 1, svcSrvCode, ConstCode.SrvResCode.desc(svcSrvCode));
                }

                event.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                event.tid = traceId;
                HiidoReporter2.getInstance().reportHiido(event);
                HiidoReporter2.getInstance().reportMetrics(event);
            }

            // Forwards to onResponse, which needs the result to be an RPCTask.ResponseParam.
            @Override
            public void onSuccess(int reqID, String traceID, Object result) {
                onResponse(reqID, traceID, (RPCTask.ResponseParam) result);
            }
        };

        return YYServiceCore.getInstance().rpcCall(param, bundle, null, rspCallback);
    }
}
