/*
 * Implements the client side of an account login SDK as one singleton that init builds. Each
 * login, registration, SMS, third-party, credit and QR request becomes a protobuf message sent
 * through YYServiceCore.rpcCall, and the request id comes back at once. The result arrives later:
 * onSuccess parses the reply in handleResponse, and onFail handles transport and service errors;
 * both notify the caller's callback and most also send a ReportEvent to HiidoReporter2. Successful
 * SMS, password, third-party and credit logins store the returned credit in AuthStore for later
 * credit logins, then start the anti-code check. The static sessionData carries state between the
 * steps of an SMS or password flow.
 */
package com.yy.platform.loginlite;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dw.android.itna.DwItna;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ConstCode;
import com.yy.platform.baseservice.IRPCChannel;
import com.yy.platform.baseservice.YYServiceCore;
import com.yy.platform.baseservice.task.RPCTask;
import com.yy.platform.baseservice.utils.LoadLibraryUtils;
import com.yy.platform.loginlite.HiidoReporter2.ReportEvent;
import com.yy.platform.loginlite.net.NetworkUtil;
import com.yy.platform.loginlite.proto.AntiGetSdkCodeReq;
import com.yy.platform.loginlite.proto.AntiGetSdkCodeRsp;
import com.yy.platform.loginlite.proto.AntiVerifySdkResultReq;
import com.yy.platform.loginlite.proto.AntiVerifySdkResultRsp;
import com.yy.platform.loginlite.proto.BindMobileReq;
import com.yy.platform.loginlite.proto.BindMobileRsp;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.CreditLoginReq;
import com.yy.platform.loginlite.proto.CreditLoginRsp;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.proto.PwdLoginReq;
import com.yy.platform.loginlite.proto.PwdLoginRsp;
import com.yy.platform.loginlite.proto.QrCancelReq;
import com.yy.platform.loginlite.proto.QrCancelRsp;
import com.yy.platform.loginlite.proto.QrConfirmReq;
import com.yy.platform.loginlite.proto.QrConfirmRsp;
import com.yy.platform.loginlite.proto.QrScanReq;
import com.yy.platform.loginlite.proto.QrScanRsp;
import com.yy.platform.loginlite.proto.SendSmsReq;
import com.yy.platform.loginlite.proto.SendSmsRsp;
import com.yy.platform.loginlite.proto.SmsLoginReq;
import com.yy.platform.loginlite.proto.SmsLoginRsp;
import com.yy.platform.loginlite.proto.SmsModifyPwdReq;
import com.yy.platform.loginlite.proto.SmsModifyPwdRsp;
import com.yy.platform.loginlite.proto.SmsRegisterReq;
import com.yy.platform.loginlite.proto.SmsRegisterRsp;
import com.yy.platform.loginlite.proto.ThirdloginReq;
import com.yy.platform.loginlite.proto.ThirdloginRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton IAuthCore. All of its state is static, so the instance is only the receiver for
 * interface calls and the AuthCore.this that login callbacks use to start the anti-code check.
 */
public class AuthCore implements IAuthCore{
    public static String logTag = "authsdk";
    /**
     * Set by init. Because AuthLogger.log is static, a call written as logger.log(...) still works
     * while this field is null, and then writes through android.util.Log.
     */
    public static AuthLogger logger = null;

    /**
     * Stays null until the first init. The null check in init reads this field so that setup runs
     * only once.
     */
    private static AuthCore instance = null;
    /**
     * Bound to the main looper of the Context passed to init. creditLogin posts its no-credit
     * failure through it, so that path needs init to have run.
     */
    private static Handler mainHandler = null;
    /**
     * Holds the session blob from the last NEXT_VER or VCODE_ERR reply of getSms, smsLogin or
     * passwordLogin. The next of those three requests sends it back. The code here writes it only
     * from those replies, so a value from an earlier flow is sent again until a new one replaces
     * it.
     */
    private static String sessionData = "";

    /**
     * Twelve entries of 5000, adding up to 60000. Passed under the "retrystrategy" key by
     * passwordLogin, thirdLogin, bindThirdUser and creditLogin. The same static list object goes
     * into every one of those bundles.
     */
    private static ArrayList<Integer> retryStrategyFast = new ArrayList<>(Collections.nCopies(12, new Integer(5000)));
    /**
     * Five entries of 10000, adding up to 50000. Passed under the "retrystrategy" key by getSms,
     * smsRegister, smsModifyPwd and smsLogin.
     */
    private static ArrayList<Integer> retryStrategySlow = new ArrayList<>(Collections.nCopies(5, new Integer(10000)));

    /**
     * Routes log lines either to the ILog given to init or, when none was given, to Log.i with the
     * same tag and message.
     */
    public static class AuthLogger {
        /**
         * The field is static, so every AuthLogger shares it: building a new AuthLogger replaces
         * the sink for all callers, even those holding an older instance.
         */
        private static ILog logger = null;

        /**
         * The constructor is package-private and writes the shared static field. init builds the
         * only AuthLogger in this class.
         */
        AuthLogger(ILog log) {
            this.logger = log;
        }

        /**
         * Synchronized on the AuthLogger class, so log lines from RPC callbacks, the main handler
         * and the anti-code thread never interleave inside the sink.
         */
        synchronized public static void log(String tag, String msg) {
            if (logger != null) {
                logger.i(tag, msg);
            } else {
                Log.i(tag, msg);
            }
        }
    };

    /**
     * Same as the five-argument form with an empty debug_name; like it, this does nothing after
     * the first successful init.
     */
    synchronized public static IAuthCore init(Context context, String appId, String gateUrl, ILog log) {
        return AuthCore.init(context, appId, gateUrl, "", log);
    }

    /**
     * Only the first call does any setup. Later calls ignore all their arguments and return the
     * same instance. For example, init with appId "a" and then with appId "b" leaves
     * ReportEvent.appId as "a". Being static synchronized, it locks AuthCore.class, so two threads
     * cannot both see a null instance and build two.
     */
    synchronized public static IAuthCore init(Context context, String appId, String gateUrl, String debug_name, ILog log) {
        if (AuthCore.instance == null) {
            // Fills the static ReportEvent fields that every later report carries. For example,
            // maker "Maker", model "Phone1" and release "12" give model "Maker_Phone1" and osName
            // "Android12", with no space after "Android". sysCode is always 2.
            ReportEvent.appId = appId;
            ReportEvent.sysCode = 2;
            ReportEvent.model = Build.MANUFACTURER + "_" + Build.MODEL;
            ReportEvent.osName = "Android" + Build.VERSION.RELEASE;

            // Both native libraries are loaded before AuthStore.init and before any request can
            // run. A load failure thrown here leaves instance null, so a later init tries again
            // from the start.
            LoadLibraryUtils.loadLibrary(context, "yyauthlite");
            LoadLibraryUtils.loadLibrary(context, "DeviceIdentifier");

            // The logger is set before AuthStore.init, so any logging from the rest of setup
            // already goes to the caller's ILog.
            AuthCore.logger = new AuthLogger(log);
            // AuthStore.init must run before any request: every request method reads the header,
            // login name and selector from AuthStore.
            AuthStore.init(context, appId, gateUrl, debug_name);
            // The Handler is built on context.getMainLooper(), so runnables posted to it always
            // run on the main thread, whatever thread called init.
            AuthCore.mainHandler = new Handler(context.getMainLooper());
            // This is the last field the null check depends on. Setting it before the receiver is
            // registered means a registration failure still leaves a usable instance.
            AuthCore.instance = new AuthCore();

            // The receiver is created and asked for the network type once, before it is
            // registered. The return value of getNetworkType is not kept here.
            AuthCore.networkReceiver = new NetworkReceiver(context);
            AuthCore.networkReceiver.getNetworkType();
            IntentFilter filter = new IntentFilter();
            // Registers for the connectivity-change broadcast on the Context given to init.
            // Nothing in this class unregisters it, so it lives as long as that Context's
            // registration does.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(AuthCore.instance.networkReceiver, filter);
        }
        return AuthCore.instance;
    }

    /**
     * Static. Set only by init and registered for connectivity broadcasts there.
     */
    protected static NetworkReceiver networkReceiver = null;

    // The SDK's native OTP library is not shipped: this stand-in signs the same facts with SHA-1.
    protected static byte[] getOtp(long appId, long uid, byte[] secret, byte[] packageNameBytes, byte[] signature, byte[] os, byte[] deviceId) {
        // Joins appId, uid and a digest with colons. For example, appId 7 and uid 42 give "7:42:"
        // followed by Sha1Util.sha1Hex of secret, package name, signature, os and device id
        // concatenated in that order. Each array is decoded with the platform default charset.
        // Changing the order or the charset changes the digest and so the result.
        return (appId + ":" + uid + ":" + Sha1Util.sha1Hex(new String(secret) + new String(packageNameBytes) + new String(signature)
                + new String(os) + new String(deviceId))).getBytes();
    }

    @Override
    public byte[] getOtp(String otpExt) {
        // Delegates to AuthStore.buildOtp with the caller's extension string. bindMobilePhone and
        // qrAuthConfirm use it, or AuthStore.buildOtp directly, with an empty extension.
        return AuthStore.buildOtp(otpExt);
    }

    @Override
    public byte[] getServiceToken() {
        // Returns AuthStore.getSignedOtp unchanged. runAntiCode sends it as the token of the
        // verify request with token type 0, replacing null with an empty array.
        return AuthStore.getSignedOtp();
    }

    /**
     * Starts the anti-code check after a successful login. Returns -1 and sends nothing when
     * AuthStore.getExtraInfo() is null or empty; otherwise returns the id from rpcCall. The login
     * handlers that call it ignore the result, and a failure here never reaches the login caller.
     */
    private int checkAntiCode(long uid) {
        String gateUrl = AuthStore.getExtraInfo();
        if (gateUrl == null || gateUrl.isEmpty()) {
            logger.log(AuthCore.logTag, "no anti bizName for check anticode");
            return -1;
        }

        // The extra-info value is sent as the biz name, and the ip field is always 0.
        AntiGetSdkCodeReq antiGetReq = AntiGetSdkCodeReq.newBuilder()
                .setBizName(gateUrl)
                .setUid(uid)
                .setIp(0)
                .build();
        // Uses the three-argument RequestParam form with service "svc_anti_codegetverify", so no
        // login-name header is attached, unlike the account requests below.
        RPCTask.RequestParam antiGetRpcTask = new RPCTask.RequestParam("svc_anti_codegetverify", "AntiGetSdkCodeReq", antiGetReq.toByteArray());

        Bundle antiGetBundle = new Bundle();
        antiGetBundle.putBoolean("neverbind", true);
        // Three retries of 5000 each, adding up to 15000. The verify request in runAntiCode uses
        // the same list shape.
        ArrayList<Integer> antiGetRetryStrategy = new ArrayList<Integer>();
        antiGetRetryStrategy.add(new Integer(5000));
        antiGetRetryStrategy.add(new Integer(5000));
        antiGetRetryStrategy.add(new Integer(5000));
        antiGetBundle.putIntegerArrayList("retrystrategy", antiGetRetryStrategy);

        return YYServiceCore.getInstance().rpcCall(antiGetRpcTask, antiGetBundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                // The response object is cast to RPCTask.ResponseParam without a check, so any
                // other type throws ClassCastException on the callback thread.
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                // A failed challenge fetch is only logged: there is no callback to notify and no
                // report. svcEx must be non-null, because its message is read.
                logger.log(AuthCore.logTag,
                        "check anticode for service fail,uid=" + uid + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
            }

            public void handleResponse(int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    // Parses the reply into AntiGetSdkCodeRsp. A parse failure is caught below,
                    // and the check then ends without running DwItna.
                    AntiGetSdkCodeRsp rsp = AntiGetSdkCodeRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    AuthCore.logger.log(AuthCore.logTag, "check anticode success");
                    ByteString bs = rsp.getCode();
                    // A null ByteString becomes the bytes of an empty string, so runAntiCode
                    // always receives a non-null challenge.
                    byte[] code = bs == null ? "".getBytes() : bs.toByteArray();
                    // Passes the uid from the reply, not the uid given to checkAntiCode. The
                    // verify request later carries whatever the server returned here.
                    AuthCore.this.runAntiCode(rsp.getUid(), code);
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag, "check anticode fail,exceptionDesc:" + ex.getMessage());
                } catch (Throwable ex) {
                    AuthCore.logger.log(AuthCore.logTag, "check anticode fail,exceptionDesc:" + ex.getMessage());
                }
            }
        });
    }

    /**
     * Runs the challenge through DwItna and sends the result for verification. The work happens on
     * a new thread started for each call, so DwItna.runItna never runs on the callback thread that
     * delivered the challenge. Threads are not pooled or joined, and each login success can start
     * one.
     */
    private void runAntiCode(long uid, byte[] challenge) {
        // Final copies so the anonymous Runnable can capture the arguments.
        final long finalUid = uid;
        final byte[] finalChallenge = challenge;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the extra info again on the worker thread and stops if it is now null
                    // or empty, so a value cleared since checkAntiCode sends no verify request.
                    String gateUrl = AuthStore.getExtraInfo();
                    if (gateUrl == null || gateUrl.isEmpty()) {
                        logger.log(AuthCore.logTag, "no anti bizName for run anticode");
                        return;
                    }
                    // The device id from the AuthStore header must be set as extra data before
                    // runItna, because the run follows that call.
                    DwItna.setExtraData(AuthStore.getHeader().getDeviceId());
                    // Arguments are the stored Context, the challenge (null replaced by an empty
                    // array), the app id from AuthStore and a fixed 0.
                    byte[] result = DwItna.runItna(
                            AuthStore.getContext(),
                            finalChallenge == null ? "".getBytes() : finalChallenge,
                            AuthStore.getAppId(),
                            0);

                    // The signed token from getServiceToken goes with the result, so the server
                    // can tie the verify request to the logged-in client.
                    byte[] token = AuthCore.this.getServiceToken();

                    // Null result or token arrays become empty ByteStrings. ip and tokenType are
                    // always 0, and the biz name is the extra info read above.
                    AntiVerifySdkResultReq vrfReq = AntiVerifySdkResultReq.newBuilder()
                            .setBizName(gateUrl)
                            .setUid(finalUid)
                            .setResult(ByteString.copyFrom(result == null ? "".getBytes() : result))
                            .setIp(0)
                            .setTokenType(0)
                            .setToken(ByteString.copyFrom(token == null ? "".getBytes() : token))
                            .build();
                    RPCTask.RequestParam vrfRpcTask = new RPCTask.RequestParam("svc_anti_codegetverify", "AntiVerifySdkResultReq", vrfReq.toByteArray());

                    Bundle vrfBundle = new Bundle();
                    // The same neverbind flag and three retries of 5000 as the challenge request.
                    vrfBundle.putBoolean("neverbind", true);
                    ArrayList<Integer> vrfRetryStrategy = new ArrayList<Integer>();
                    vrfRetryStrategy.add(new Integer(5000));
                    vrfRetryStrategy.add(new Integer(5000));
                    vrfRetryStrategy.add(new Integer(5000));
                    vrfBundle.putIntegerArrayList("retrystrategy", vrfRetryStrategy);

                    YYServiceCore.getInstance().rpcCall(vrfRpcTask, vrfBundle, null,new IRPCChannel.RPCCallbackWithTrace() {
                        @Override
                        public void onSuccess(int reqId, String callTraceId, Object object) {
                            this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
                        }

                        @Override
                        public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                            // A failed verify request is only logged, with the uid captured from
                            // the challenge reply.
                            logger.log(AuthCore.logTag,
                                    "check anticode for service fail,uid=" + finalUid + ",reqId=" + reqId
                                    + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                                    + ",svcEx:" + svcEx.getMessage());
                        }

                        public void handleResponse(int reqId, String callTraceId, RPCTask.ResponseParam data) {
                            try {
                                AntiVerifySdkResultRsp rsp = AntiVerifySdkResultRsp.newBuilder().mergeFrom(data.mResponseData).build();

                                // The server's res code is only logged; no code here acts on it.
                                AuthCore.logger.log(AuthCore.logTag, "verify result success,antiVerifyResCode=" + rsp.getRes());
                            } catch (InvalidProtocolBufferException ex) {
                                AuthCore.logger.log(AuthCore.logTag, "verify result fail,exceptionDesc:" + ex.getMessage());
                            }
                        }
                    });
                } catch (Throwable ex) {
                    AuthCore.logger.log(AuthCore.logTag, "anti code run,exceptionDesc:" + ex.getMessage());
                }
            }
        });

        // Started and not kept, so the caller of runAntiCode cannot wait for it or cancel it.
        thread.start();
    }

    @Override
    public int getSms(final String phoneNumber, String smsType, String ext, String dynCode, IGetSmsCallback callback) {
        final IGetSmsCallback finalCallback = callback;

        // A null or empty smsType is sent as "0", a null or empty ext as "6", a null dynCode as
        // "", and a null sessionData as "". The stored sessionData from the previous step goes out
        // with this request.
        SendSmsReq req = SendSmsReq.newBuilder()
                .setUser(phoneNumber)
                .setSmsType(smsType == null || smsType.isEmpty() ? "0" : smsType)
                .setPrheader(AuthStore.getHeader())
                .setExt(ext == null || ext.length() == 0 ? "6" : ext)
                .setDynCode(dynCode == null ? "" : dynCode)
                .setSessiondata(sessionData == null ? "" : sessionData)
                .build();

        // The header map gets one entry only when AuthStore.getLoginName() is non-null: the key is
        // AuthStore.getSelector() and the value is that login name. Otherwise the map is sent
        // empty. Every account request below builds it the same way.
        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Service "UdbApp.LoginServer.LoginObj", function "LoginSendSms". The empty strings and
        // nulls fill the RequestParam positions this call leaves unused.
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.LoginServer.LoginObj", "LoginSendSms", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        // Every request in this class sets "neverbind" to true.
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", retryStrategySlow);

        // Captured just before rpcCall, so expendTime in either callback measures the time from
        // the call to the callback.
        final long startTime = System.currentTimeMillis();

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                // Failure category rule: when svcErrSdk equals ConstCode.SdkResCode.SERVER_RESULT,
                // the service itself answered with an error, and the caller gets category 1 with
                // svcErrSrv and its SrvResCode text. Any other svcErrSdk gives category 0 with
                // that code and its SdkResCode text. The report mirrors this with errorType 1 or
                // 2.
                long costTime = System.currentTimeMillis() - startTime;
                ReportEvent reportEvent = new ReportEvent();
                reportEvent.expendTime = costTime;
                reportEvent.eventType = "SendSmsReq";
                reportEvent.succeed = 2;
                reportEvent.userInfo = phoneNumber;
                logger.log(AuthCore.logTag,
                        "get sms for service fail,phoNo=" + phoneNumber + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());

                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    reportEvent.errorType = 1;
                    reportEvent.errorCode = svcErrSdk;
                    reportEvent.detail = ConstCode.SdkResCode.desc(svcErrSdk);
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    reportEvent.errorType = 2;
                    reportEvent.errorCode = svcErrSrv;
                    reportEvent.detail = ConstCode.SrvResCode.desc(svcErrSrv);
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }

                // sequence records the current net-optimize switch, and tid is the RPC trace id.
                // Every report goes to both reportHiido and reportMetrics, after the caller's
                // callback has run.
                reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                reportEvent.tid = callTraceId;
                HiidoReporter2.getInstance().reportHiido(reportEvent);
                HiidoReporter2.getInstance().reportMetrics(reportEvent);
            }

            public void handleResponse(final int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    long costTime = System.currentTimeMillis() - startTime;
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.expendTime = costTime;
                    reportEvent.eventType = "SendSmsReq";
                    reportEvent.userInfo = phoneNumber;
                    // If parsing throws, the ReportEvent built above is dropped: the catch below
                    // only logs and calls onFail with category 3 and code 0, and sends no report.
                    SendSmsRsp rsp = SendSmsRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    logger.log(AuthCore.logTag,
                            "get sms call success,phoNo=" + phoneNumber + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode() + ", authSrvDesc:" + rsp.getDescription());
                    // Plain success: onSuccess receives only the request id.
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        finalCallback.onSuccess(reqId);
                    } else if (rsp.getErrcode() == Errcode.NEXT_VER) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        LoginTextHolder holder = new LoginTextHolder();
                        holder.text = rsp.getDynVer();
                        AuthCore.sessionData = rsp.getSessiondata();
                        finalCallback.onNext(reqId, rsp.getErrcode().getNumber(),
                                rsp.getDescription(), holder);
                    } else if (rsp.getErrcode() == Errcode.VCODE_ERR) {
                        reportEvent.errorCode = 5;
                        reportEvent.errorType = rsp.getErrcode().getNumber();
                        reportEvent.succeed = 2;
                        LoginTextHolder holder = new LoginTextHolder();
                        holder.text = rsp.getDynVer();
                        AuthCore.sessionData = rsp.getSessiondata();
                        finalCallback.onNext(reqId, rsp.getErrcode().getNumber(),
                                rsp.getDescription(), holder);
                    } else {
                        reportEvent.errorType = 5;
                        reportEvent.errorCode = rsp.getErrcode().getNumber();
                        reportEvent.succeed = 2;
                        reportEvent.detail = rsp.getDescription();
                        finalCallback.onFail(reqId, 4,
                                rsp.getErrcode().getNumber(), rsp.getDescription());
                    }

                    reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    reportEvent.tid = callTraceId;
                    HiidoReporter2.getInstance().reportHiido(reportEvent);
                    HiidoReporter2.getInstance().reportMetrics(reportEvent);
                } catch (InvalidProtocolBufferException ex) {
                    logger.log(AuthCore.logTag,
                            "get sms call fail,phoNo=" + phoneNumber + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // Category 3 with code 0 marks a reply that could not be parsed; the message
                    // is the parser's exception text.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public int smsRegister(final String phoneNumber, String smsCode, String password, ISmsRegisterCallback callback) {
        final ISmsRegisterCallback finalCallback = callback;

        // The password is sent only as Sha1Util.sha1Hex(password), never in plain form.
        SmsRegisterReq req = SmsRegisterReq.newBuilder()
                .setUser(phoneNumber)
                .setSmscode(smsCode)
                .setSha1Pwd(Sha1Util.sha1Hex(password))
                .setPrheader(AuthStore.getHeader())
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Service "UdbApp.RegisterServer.RegisterObj", function "RegisterBySms", with the shared
        // login-name header.
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.RegisterServer.RegisterObj", "RegisterBySms", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", retryStrategySlow);

        final long startTime = System.currentTimeMillis();

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                long costTime = System.currentTimeMillis() - startTime;
                ReportEvent reportEvent = new ReportEvent();
                reportEvent.expendTime = costTime;
                reportEvent.eventType = "smsRegister";
                reportEvent.succeed = 2;
                reportEvent.userInfo = phoneNumber;
                logger.log(AuthCore.logTag,
                        "register by sms for service fail,acc=" + phoneNumber + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // Uses the same category 0 or 1 split on SERVER_RESULT as the other account
                // requests.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    reportEvent.errorType = 1;
                    reportEvent.errorCode = svcErrSdk;
                    reportEvent.detail = ConstCode.SdkResCode.desc(svcErrSdk);
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    reportEvent.errorType = 2;
                    reportEvent.errorCode = svcErrSrv;
                    reportEvent.detail = ConstCode.SrvResCode.desc(svcErrSrv);
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }

                reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                reportEvent.tid = callTraceId;
                HiidoReporter2.getInstance().reportHiido(reportEvent);
                HiidoReporter2.getInstance().reportMetrics(reportEvent);
            }

            public void handleResponse(final int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    long costTime = System.currentTimeMillis() - startTime;
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.expendTime = costTime;
                    reportEvent.eventType = "smsRegister";
                    reportEvent.userInfo = phoneNumber;
                    // Success is judged against ClientRegisterErr, not Errcode as the login
                    // replies are.
                    SmsRegisterRsp rsp = SmsRegisterRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    AuthCore.logger.log(AuthCore.logTag,
                            "register by sms call success,acc=" + phoneNumber + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode() + ", authSrvDesc:" + rsp.getDescription());
                    if (rsp.getErrcode() == ClientRegisterErr.CSUCCESS) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        // The uid goes into timeMillis, the server time into timestamp, and the
                        // user ext into extra. The other SessionInfo fields stay at whatever
                        // SessionInfo sets them to.
                        SessionInfo sessionInfo = new SessionInfo();
                        sessionInfo.timeMillis = rsp.getUserData().getUid();
                        sessionInfo.timestamp = rsp.getServerTime();
                        sessionInfo.extra = rsp.getUserData().getExt();
                        finalCallback.onSuccess(reqId, sessionInfo);
                    } else {
                        // Registration failures use errorType 6 and callback category 5, which
                        // keeps them apart from login failures (errorType 5, category 4).
                        reportEvent.errorType = 6;
                        reportEvent.errorCode = rsp.getErrcode().getNumber();
                        reportEvent.succeed = 2;
                        reportEvent.detail = rsp.getDescription();
                        finalCallback.onFail(reqId, 5,
                                rsp.getErrcode().getNumber(), rsp.getDescription());
                    }

                    reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    reportEvent.tid = callTraceId;
                    HiidoReporter2.getInstance().reportHiido(reportEvent);
                    HiidoReporter2.getInstance().reportMetrics(reportEvent);
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "login by sms call fail,acc=" + phoneNumber + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // A parse failure is passed to the caller as category 3 with code 0; no report
                    // is sent for it.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public int smsModifyPwd(final String phoneNumber, String smsCode, String password, ISmsModifyPwdCallback callback) {
        final ISmsModifyPwdCallback finalCallback = callback;

        // As in smsRegister, the new password is sent only as its Sha1Util.sha1Hex value.
        SmsModifyPwdReq req = SmsModifyPwdReq.newBuilder()
                .setUser(phoneNumber)
                .setSmscode(smsCode)
                .setSha1Pwd(Sha1Util.sha1Hex(password))
                .setPrheader(AuthStore.getHeader())
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Same service as registration, function "ModifyPwdBySms".
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.RegisterServer.RegisterObj", "ModifyPwdBySms", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", retryStrategySlow);

        final long startTime = System.currentTimeMillis();

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                long costTime = System.currentTimeMillis() - startTime;
                ReportEvent reportEvent = new ReportEvent();
                reportEvent.expendTime = costTime;
                reportEvent.eventType = "smsModifyPwd";
                reportEvent.succeed = 2;
                reportEvent.userInfo = phoneNumber;
                logger.log(AuthCore.logTag,
                        "sms modify password for service fail,phoNo=" + phoneNumber + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // Transport and service errors split into category 0 or 1, with matching errorType
                // 1 or 2.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    reportEvent.errorType = 1;
                    reportEvent.errorCode = svcErrSdk;
                    reportEvent.detail = ConstCode.SdkResCode.desc(svcErrSdk);
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    reportEvent.errorType = 2;
                    reportEvent.errorCode = svcErrSrv;
                    reportEvent.detail = ConstCode.SrvResCode.desc(svcErrSrv);
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }

                reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                reportEvent.tid = callTraceId;
                HiidoReporter2.getInstance().reportHiido(reportEvent);
                HiidoReporter2.getInstance().reportMetrics(reportEvent);
            }

            public void handleResponse(final int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    long costTime = System.currentTimeMillis() - startTime;
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.expendTime = costTime;
                    reportEvent.eventType = "smsModifyPwd";
                    // The report is marked as a success before parsing. errorCode then holds the
                    // server value, so a nonzero errorCode with succeed 0 is how a server-side
                    // refusal shows up in reports.
                    reportEvent.errorType = 0;
                    reportEvent.succeed = 0;
                    reportEvent.userInfo = phoneNumber;
                    SmsModifyPwdRsp rsp = SmsModifyPwdRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    // getErrcodeValue is protobuf's raw int, so codes the Errcode enum does not
                    // know still reach the report and the callback.
                    reportEvent.errorCode = rsp.getErrcodeValue();
                    reportEvent.detail = rsp.getDescription();

                    AuthCore.logger.log(AuthCore.logTag,
                            "sms modify password call success,phoNo=" + phoneNumber + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode() + ", authSrvDesc:" + rsp.getDescription());
                    // onSuccess gets the code and description, so a server refusal is delivered
                    // here too.
                    finalCallback.onSuccess(reqId, rsp.getErrcodeValue(), rsp.getDescription());

                    reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    reportEvent.tid = callTraceId;
                    HiidoReporter2.getInstance().reportHiido(reportEvent);
                    HiidoReporter2.getInstance().reportMetrics(reportEvent);
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "sms modify password call fail,phoNo=" + phoneNumber + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public int smsLogin(final String phoneNumber, String smsCode, String dynCode, ISmsLoginCallback callback) {
        final ISmsLoginCallback finalCallback = callback;

        // Carries the sessionData and dynCode from a previous NEXT_VER or VCODE_ERR step. A null
        // dynCode or sessionData is sent as "".
        SmsLoginReq req = SmsLoginReq.newBuilder()
                .setUser(phoneNumber)
                .setSmsCode(smsCode)
                .setHeader(AuthStore.getHeader())
                .setDynCode(dynCode == null ? "" : dynCode)
                .setSessionData(sessionData == null ? "" : sessionData)
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Service "UdbApp.LoginServer.LoginObj", function "LoginBySms", using the slow retry list.
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.LoginServer.LoginObj", "LoginBySms", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", retryStrategySlow);

        final long startTime = System.currentTimeMillis();

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                long costTime = System.currentTimeMillis() - startTime;
                ReportEvent reportEvent = new ReportEvent();
                reportEvent.expendTime = costTime;
                reportEvent.eventType = "smsLogin";
                reportEvent.succeed = 2;
                reportEvent.userInfo = phoneNumber;
                logger.log(AuthCore.logTag,
                        "login by sms for service fail,phoNo=" + phoneNumber + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // Connection-level failures (category 0) and service errors (category 1) are both
                // reported with succeed 2.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    reportEvent.errorType = 1;
                    reportEvent.errorCode = svcErrSdk;
                    reportEvent.detail = ConstCode.SdkResCode.desc(svcErrSdk);
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    reportEvent.errorType = 2;
                    reportEvent.errorCode = svcErrSrv;
                    reportEvent.detail = ConstCode.SrvResCode.desc(svcErrSrv);
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }

                reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                reportEvent.tid = callTraceId;
                HiidoReporter2.getInstance().reportHiido(reportEvent);
                HiidoReporter2.getInstance().reportMetrics(reportEvent);
            }

            public void handleResponse(final int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    long costTime = System.currentTimeMillis() - startTime;
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.expendTime = costTime;
                    reportEvent.eventType = "smsLogin";
                    reportEvent.userInfo = phoneNumber;
                    SmsLoginRsp rsp = SmsLoginRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    logger.log(AuthCore.logTag,
                            "login by sms call success,phoNo=" + phoneNumber + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode() + ", authSrvDesc:" + rsp.getDescription());
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        // Field mapping: uid goes to timeMillis, credit to tag, uno to
                        // durationMillis, server time to timestamp, isnewuser equal to 1 to
                        // success, url to message, and user ext to extra.
                        SessionInfo info = new SessionInfo();
                        info.timeMillis = rsp.getUserData().getUid();
                        info.tag = rsp.getUserData().getCredit();
                        info.durationMillis = rsp.getUserData().getUno();
                        info.timestamp = rsp.getServerTime();
                        info.success = rsp.getIsnewuser() == 1;
                        info.message = rsp.getUrl();
                        info.extra = rsp.getUserData().getExt();
                        // Saved before onSuccess, so a creditLogin started from inside the
                        // callback already finds the new credit. The server time is multiplied by
                        // 1000L; for example 1600 becomes 1600000, computed as a long.
                        AuthStore.saveCredit(info.timeMillis, info.tag, info.timestamp * 1000L);
                        finalCallback.onSuccess(reqId, info);

                        // The anti-code check starts only after the caller's callback returns, and
                        // its -1 or request id is ignored.
                        long checkUid = info.timeMillis;
                        AuthCore.this.checkAntiCode(checkUid);
                    } else if (rsp.getErrcode() == Errcode.NEXT_VER) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        LoginTextHolder holder = new LoginTextHolder();
                        holder.text = rsp.getDynVer();
                        AuthCore.sessionData = rsp.getSessiondata();
                        finalCallback.onNext(reqId, rsp.getErrcode().getNumber(),
                                rsp.getDescription(), holder);
                    } else if (rsp.getErrcode() == Errcode.VCODE_ERR) {
                        reportEvent.errorCode = 5;
                        reportEvent.errorType = rsp.getErrcode().getNumber();
                        reportEvent.succeed = 2;
                        LoginTextHolder holder = new LoginTextHolder();
                        holder.text = rsp.getDynVer();
                        AuthCore.sessionData = rsp.getSessiondata();
                        finalCallback.onNext(reqId, rsp.getErrcode().getNumber(),
                                rsp.getDescription(), holder);
                    } else {
                        reportEvent.errorType = 5;
                        reportEvent.errorCode = rsp.getErrcode().getNumber();
                        reportEvent.succeed = 2;
                        reportEvent.detail = rsp.getDescription();
                        finalCallback.onFail(reqId, 4,
                                rsp.getErrcode().getNumber(), rsp.getDescription());
                    }

                    reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    reportEvent.tid = callTraceId;
                    HiidoReporter2.getInstance().reportHiido(reportEvent);
                    HiidoReporter2.getInstance().reportMetrics(reportEvent);
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "login by sms call fail,phoNo=" + phoneNumber + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // Category 3 with code 0: the reply bytes did not parse as SmsLoginRsp.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public int passwordLogin(final String username, String password, String dynCode, IPasswordLoginCallback callback) {
        final IPasswordLoginCallback finalCallback = callback;

        // The password is sent as Sha1Util.sha1Hex(password). dynCode and sessionData from an
        // earlier NEXT_VER or VCODE_ERR step ride along, with null sent as "".
        PwdLoginReq req = PwdLoginReq.newBuilder()
                .setUser(username)
                .setPassword(Sha1Util.sha1Hex(password))
                .setPrheader(AuthStore.getHeader())
                .setDynCode(dynCode == null ? "" : dynCode)
                .setSessiondata(sessionData == null ? "" : sessionData)
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Function "LoginByPwd" on the same login service as the SMS calls.
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.LoginServer.LoginObj", "LoginByPwd", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", retryStrategyFast);

        final long startTime = System.currentTimeMillis();

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                long costTime = System.currentTimeMillis() - startTime;
                ReportEvent reportEvent = new ReportEvent();
                reportEvent.expendTime = costTime;
                reportEvent.eventType = "passwordLogin";
                reportEvent.succeed = 2;
                reportEvent.userInfo = username;
                logger.log(AuthCore.logTag,
                        "password login service fail,acc=" + username + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // Same failure split as the other account requests: category 0 with the SDK code,
                // or category 1 with the service code when svcErrSdk is SERVER_RESULT.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    reportEvent.errorType = 1;
                    reportEvent.errorCode = svcErrSdk;
                    reportEvent.detail = ConstCode.SdkResCode.desc(svcErrSdk);
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    reportEvent.errorType = 2;
                    reportEvent.errorCode = svcErrSrv;
                    reportEvent.detail = ConstCode.SrvResCode.desc(svcErrSrv);
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }

                reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                reportEvent.tid = callTraceId;
                HiidoReporter2.getInstance().reportHiido(reportEvent);
                HiidoReporter2.getInstance().reportMetrics(reportEvent);
            }

            public void handleResponse(final int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    long costTime = System.currentTimeMillis() - startTime;
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.expendTime = costTime;
                    reportEvent.eventType = "passwordLogin";
                    reportEvent.userInfo = username;
                    PwdLoginRsp rsp = PwdLoginRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    logger.log(AuthCore.logTag,
                            "password login call success,acc=" + username + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode() + ", authSrvDesc:" + rsp.getDescription());
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        // Fills the same fields as smsLogin except success, which this reply does
                        // not carry.
                        SessionInfo info = new SessionInfo();
                        info.timeMillis = rsp.getUserData().getUid();
                        info.tag = rsp.getUserData().getCredit();
                        info.durationMillis = rsp.getUserData().getUno();
                        info.timestamp = rsp.getServerTime();
                        info.message = rsp.getUrl();
                        info.extra = rsp.getUserData().getExt();
                        // The credit is stored before the callback so creditLogin can use it;
                        // timestamp times 1000L goes in as milliseconds held in a long.
                        AuthStore.saveCredit(info.timeMillis, info.tag, info.timestamp * 1000L);
                        finalCallback.onSuccess(reqId, info);

                        long checkUid = info.timeMillis;
                        // Runs after onSuccess returns; any failure in the check is only logged.
                        AuthCore.this.checkAntiCode(checkUid);
                    } else if (rsp.getErrcode() == Errcode.NEXT_VER) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        LoginTextHolder holder = new LoginTextHolder();
                        holder.text = rsp.getDynVer();
                        // Replaces the shared sessionData used by the next getSms, smsLogin or
                        // passwordLogin.
                        AuthCore.sessionData = rsp.getSessiondata();
                        finalCallback.onNext(reqId, rsp.getErrcode().getNumber(),
                                rsp.getDescription(), holder);
                    } else if (rsp.getErrcode() == Errcode.VCODE_ERR) {
                        reportEvent.errorCode = 5;
                        reportEvent.errorType = rsp.getErrcode().getNumber();
                        reportEvent.succeed = 2;
                        LoginTextHolder holder = new LoginTextHolder();
                        holder.text = rsp.getDynVer();
                        // As with NEXT_VER, sessionData is replaced before onNext so a retry from
                        // inside the callback sends the new value.
                        AuthCore.sessionData = rsp.getSessiondata();
                        finalCallback.onNext(reqId, rsp.getErrcode().getNumber(),
                                rsp.getDescription(), holder);
                    } else {
                        reportEvent.errorType = 5;
                        reportEvent.errorCode = rsp.getErrcode().getNumber();
                        reportEvent.succeed = 2;
                        reportEvent.detail = rsp.getDescription();
                        finalCallback.onFail(reqId, 4,
                                rsp.getErrcode().getNumber(), rsp.getDescription());
                    }

                    reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    reportEvent.tid = callTraceId;
                    HiidoReporter2.getInstance().reportHiido(reportEvent);
                    HiidoReporter2.getInstance().reportMetrics(reportEvent);
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "password login call fail,acc=" + username + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // Parse failures reach the caller as category 3 with code 0 and are not
                    // reported.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public int modifyPwdByVerifyCode(String account, String verifyCode, String password, String extra, IBaseCallBack callBack) {
        // Delegates to ModifyPwdByVerifyCodeRpc and returns whatever sendModifyPwdRequest returns.
        return new ModifyPwdByVerifyCodeRpc(account, verifyCode, password, extra, callBack).sendModifyPwdRequest();
    }

    @Override
    public int bindMobilePhone(String phoneNumber, long uid, String smsCode, IBindMobilePhoneCallback callback) {
        final IBindMobilePhoneCallback finalCallback = callback;

        BindMobileReq emptyReq = BindMobileReq.newBuilder().build();
        // The uid is sent as its decimal string (42 becomes "42"). The OTP bytes are decoded with
        // the platform default charset.
        BindMobileReq req = BindMobileReq.newBuilder()
                .setUser(String.valueOf(uid))
                .setMobile(phoneNumber)
                .setSmsCode(smsCode)
                .setOtp(new String(getOtp("")))
                .setPrheader(AuthStore.getHeader())
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Function "BindMobile" on the registration service.
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.RegisterServer.RegisterObj", "BindMobile", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        // Only neverbind is set: no "retrystrategy" list is put in this bundle.
        bundle.putBoolean("neverbind", true);

        final long startTime = System.currentTimeMillis();

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                long costTime = System.currentTimeMillis() - startTime;
                ReportEvent reportEvent = new ReportEvent();
                reportEvent.expendTime = costTime;
                reportEvent.eventType = "smsRegister";
                reportEvent.succeed = 2;
                logger.log(AuthCore.logTag,
                        "bind by sms for service fail,phoNum=" + phoneNumber + ",uid=" + uid + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // Transport and service errors follow the same category 0 or 1 rule as the other
                // requests.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    reportEvent.errorType = 1;
                    reportEvent.errorCode = svcErrSdk;
                    reportEvent.detail = ConstCode.SdkResCode.desc(svcErrSdk);
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    reportEvent.errorType = 2;
                    reportEvent.errorCode = svcErrSrv;
                    reportEvent.detail = ConstCode.SrvResCode.desc(svcErrSrv);
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }

                reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                reportEvent.tid = callTraceId;
                HiidoReporter2.getInstance().reportHiido(reportEvent);
                HiidoReporter2.getInstance().reportMetrics(reportEvent);
            }

            public void handleResponse(final int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    long costTime = System.currentTimeMillis() - startTime;
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.expendTime = costTime;
                    reportEvent.eventType = "BindMobile";
                    BindMobileRsp rsp = BindMobileRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    AuthCore.logger.log(AuthCore.logTag,
                            "bind by sms call success,phoNum=" + phoneNumber + ",uid=" + uid + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode() + ", authSrvDesc:" + rsp.getDescription());
                    // Success is judged against ClientRegisterErr, as for registration.
                    if (rsp.getErrcode() == ClientRegisterErr.CSUCCESS) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        finalCallback.onSuccess(reqId);
                    } else {
                        // Non-success codes use errorType 6 and category 5, as for registration.
                        reportEvent.errorType = 6;
                        reportEvent.errorCode = rsp.getErrcode().getNumber();
                        reportEvent.succeed = 2;
                        reportEvent.detail = rsp.getDescription();
                        finalCallback.onFail(reqId, 5,
                                rsp.getErrcode().getNumber(), rsp.getDescription());
                    }

                    reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    reportEvent.tid = callTraceId;
                    HiidoReporter2.getInstance().reportHiido(reportEvent);
                    HiidoReporter2.getInstance().reportMetrics(reportEvent);
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "bind by sms call fail,phoNum=" + phoneNumber + ",uid=" + uid + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // Parse failures go to the caller as category 3 with code 0.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public int registerByVerifyCode(String account, String verifyCode, String password, String extra, IAuthInfoCallBack callBack) {
        // Delegates to RegisterByVerifyCodeRpc and returns what sendRegisterRequest returns.
        return new RegisterByVerifyCodeRpc(account, verifyCode, password, extra, callBack).sendRegisterRequest();
    }

    @Override
    public int getEmailVerifyCode(String account, String authUrl, int type, String ip, IBaseCallBack callBack) {
        // Builds a GetEmailVerifyCodeRpc from account, authUrl, ip and the callback, and returns
        // what sendEmailVerifyCode returns.
        return new GetEmailVerifyCodeRpc(account, authUrl, ip, callBack).sendEmailVerifyCode();
    }

    @Override
    public int verifyEmailCode(String account, String code, int type, String extra, IBaseCallBack callBack) {
        // Delegates to EmailCodeVerifier with all arguments and returns what verify returns.
        return new EmailCodeVerifier(account, code, type, extra, callBack).verify();
    }

    @Override
    public int thirdLogin(final String channel, final String token, final int tokenType, final String subchannel, String simchip, String extInfo, IThirdLoginCallback callback) {
        final IThirdLoginCallback finalCallback = callback;

        // Version is always 1. subchannel is sent as openid and simchip as authUrl. App id, device
        // id, sys and region are copied from AuthStore.getHeader().
        ThirdloginReq req = ThirdloginReq.newBuilder()
                .setVersion(1)
                .setAppid(AuthStore.getHeader().getAppId())
                .setChannel(channel)
                .setToken(token)
                .setTokenType(tokenType)
                .setOpenid(subchannel)
                .setAuthUrl(simchip)
                .setDeviceid(AuthStore.getHeader().getDeviceId())
                .setClientSys(AuthStore.getHeader().getSys())
                .setExtInfo(extInfo)
                .setRegion(AuthStore.getHeader().getRegion())
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Service "UdbApp.ThirdloginServer.ThirdloginObj", function "Thirdlogin".
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.ThirdloginServer.ThirdloginObj", "Thirdlogin", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", retryStrategyFast);

        final long startTime = System.currentTimeMillis();

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                long costTime = System.currentTimeMillis() - startTime;
                ReportEvent reportEvent = new ReportEvent();
                reportEvent.expendTime = costTime;
                reportEvent.eventType = "thirdLogin";
                reportEvent.succeed = 2;
                // Reports for this call put the channel token in userInfo, where the phone-based
                // calls put the phone number.
                reportEvent.userInfo = token;
                logger.log(AuthCore.logTag,
                        "login by third for service fail,reqId= " + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // Transport failures reach the caller as category 0 or 1, as in the other
                // requests.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    reportEvent.errorType = 1;
                    reportEvent.errorCode = svcErrSdk;
                    reportEvent.detail = ConstCode.SdkResCode.desc(svcErrSdk);
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    reportEvent.errorType = 2;
                    reportEvent.errorCode = svcErrSrv;
                    reportEvent.detail = ConstCode.SrvResCode.desc(svcErrSrv);
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }

                reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                reportEvent.tid = callTraceId;
                HiidoReporter2.getInstance().reportHiido(reportEvent);
                HiidoReporter2.getInstance().reportMetrics(reportEvent);
            }

            public void handleResponse(final int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    long costTime = System.currentTimeMillis() - startTime;
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.expendTime = costTime;
                    reportEvent.eventType = "thirdLogin";
                    reportEvent.userInfo = token;

                    ThirdloginRsp thirdLoginRsp = ThirdloginRsp.newBuilder().mergeFrom(data.mResponseData).build();
                    // Compared as a string: for example rescode "00" does not match, goes to the
                    // failure branch, and parses to 0, so the caller gets onFail category 4 with
                    // code 0.
                    if (thirdLoginRsp.getRescode().equals("0")) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        //解析 json 数据
                        JSONObject json = new JSONObject(thirdLoginRsp.getData());
                        AuthBaseInfo info = new AuthBaseInfo();
                        // uid arrives as a string in the JSON and is parsed with Long.parseLong;
                        // text that is not a number throws NumberFormatException, which is caught
                        // below.
                        info.userId = Long.parseLong(json.getString("uid"));
                        info.valid = json.getBoolean("newUser");
                        info.sessionKey = json.getString("loginToken");
                        info.token = json.getString("channel");
                        // serverTime is read as an int.
                        info.timestamp = json.getInt("serverTime");
                        info.account = json.getString("thirdUser");
                        info.extra = json.optString("busiParam");
                        info.message = json.optString("ext");

                        logger.log(AuthCore.logTag,
                                "login by third success,chanel=" + channel + ",oid=" + subchannel + ",reqId=" + reqId
                                + ",thirdAuthSrvCode:" + thirdLoginRsp.getRescode() + ",thirdAuthSrvDesc:" + thirdLoginRsp.getMessage() + ",ts=" + info.timestamp);
                        // Multiplying by 1000L keeps the product in long. With int arithmetic, any
                        // timestamp above 2147483 would overflow; for example 3000000 times 1000
                        // is 3000000000, past the int maximum.
                        AuthStore.saveCredit(info.userId, info.sessionKey, info.timestamp * 1000L);
                        finalCallback.onSuccess(reqId, info);

                        long checkUid = info.userId;
                        // The anti-code check starts with the JSON uid after the caller has been
                        // told of success.
                        AuthCore.this.checkAntiCode(checkUid);
                    } else {
                        reportEvent.errorType = 5;
                        // Integer.parseInt runs on the rescode twice here. A rescode that is not
                        // numeric throws before any callback, ending in the NumberFormatException
                        // catch with category 3 and no report.
                        reportEvent.errorCode = Integer.parseInt(thirdLoginRsp.getRescode());
                        reportEvent.succeed = 2;
                        reportEvent.detail = thirdLoginRsp.getMessage();
                        logger.log(AuthCore.logTag,
                                "login by third fail,chanel=" + channel + ",oid=" + subchannel + ",reqId=" + reqId
                                + ",thidAuthSrvCode:" + thirdLoginRsp.getRescode() + ", thirdAuthSrvDesc:" + thirdLoginRsp.getMessage());
                        finalCallback.onFail(reqId, 4,
                                Integer.parseInt(thirdLoginRsp.getRescode()), thirdLoginRsp.getMessage());
                    }

                    reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    reportEvent.tid = callTraceId;
                    HiidoReporter2.getInstance().reportHiido(reportEvent);
                    HiidoReporter2.getInstance().reportMetrics(reportEvent);
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "login by third call fail,chanel=" + channel + ",oid=" + subchannel + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // A protobuf parse failure gives category 3 and code 0, with no report.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                } catch (JSONException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "login by third call fail,chanel=" + channel + ",oid=" + subchannel + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                } catch (NumberFormatException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "login by third call fail,chanel=" + channel + ",oid=" + subchannel + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public int bindThirdToken(String channel, String token, int tokenType, String subChannel, String userId, String authToken, String authUrl, String extInfo, IThirdLoginCallback callback) {
        // Forwards every argument unchanged to bindThirdUser and returns its request id.
        return this.bindThirdUser(channel, token, tokenType, subChannel, userId, authToken, authUrl, extInfo, callback);
    }

    /**
     * Links a third-party token to an existing uid via BindThirdUserByUid. Success is judged as in
     * thirdLogin, but the callback's AuthBaseInfo gets no sessionKey, nothing is saved to
     * AuthStore and no anti-code check starts.
     */
    public int bindThirdUser(final String channel, final String token, final int tokenType, final String subChannel, final String userId, final String authToken, final String authUrl, final String extInfo, IThirdLoginCallback callback) {
        final IThirdLoginCallback finalCallback = callback;
        // The auth token is written as "***", so it never reaches the log.
        logger.log(AuthCore.logTag, "bind third token from service,uid=" + userId + ", optToken=***");

        // Matches the thirdLogin request, with two additions: the uid, and authToken as optToken.
        // authUrl is passed here, not a SIM value.
        ThirdloginReq req = ThirdloginReq.newBuilder()
                .setVersion(1)
                .setAppid(AuthStore.getHeader().getAppId())
                .setChannel(channel)
                .setToken(token)
                .setTokenType(tokenType)
                .setOpenid(subChannel)
                .setUid(userId)
                .setOptToken(authToken)
                .setAuthUrl(authUrl)
                .setDeviceid(AuthStore.getHeader().getDeviceId())
                .setClientSys(AuthStore.getHeader().getSys())
                .setExtInfo(extInfo)
                .setRegion(AuthStore.getHeader().getRegion())
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Function "BindThirdUserByUid" on the third-login service, using the fast retry list.
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.ThirdloginServer.ThirdloginObj", "BindThirdUserByUid", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", retryStrategyFast);

        final long startTime = System.currentTimeMillis();

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                long costTime = System.currentTimeMillis() - startTime;
                ReportEvent reportEvent = new ReportEvent();
                reportEvent.expendTime = costTime;
                reportEvent.eventType = "bindThirdUserByUid";
                reportEvent.succeed = 2;
                reportEvent.userInfo = token;
                logger.log(AuthCore.logTag,
                        "bind third token for service fail,reqId= " + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // Failure categories follow the same SERVER_RESULT rule as thirdLogin.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    reportEvent.errorType = 1;
                    reportEvent.errorCode = svcErrSdk;
                    reportEvent.detail = ConstCode.SdkResCode.desc(svcErrSdk);
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    reportEvent.errorType = 2;
                    reportEvent.errorCode = svcErrSrv;
                    reportEvent.detail = ConstCode.SrvResCode.desc(svcErrSrv);
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }

                reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                reportEvent.tid = callTraceId;
                HiidoReporter2.getInstance().reportHiido(reportEvent);
                HiidoReporter2.getInstance().reportMetrics(reportEvent);
            }

            public void handleResponse(final int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    long costTime = System.currentTimeMillis() - startTime;
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.expendTime = costTime;
                    reportEvent.eventType = "bindThirdUserByUid";
                    reportEvent.userInfo = token;
                    ThirdloginRsp thirdLoginRsp = ThirdloginRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    // "0" is the only success string. Any other rescode is parsed as an int for
                    // the failure path.
                    if (thirdLoginRsp.getRescode().equals("0")) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        //解析 json 数据
                        JSONObject json = new JSONObject(thirdLoginRsp.getData());
                        AuthBaseInfo info = new AuthBaseInfo();
                        info.userId = Long.parseLong(json.getString("uid"));
                        info.valid = json.getBoolean("newUser");
                        info.token = json.getString("channel");
                        info.timestamp = json.getInt("serverTime");
                        info.account = json.getString("thirdUser");
                        info.extra = json.optString("busiParam");
                        info.message = json.optString("ext");
                        // The success log line includes the raw JSON data from the reply.
                        logger.log(AuthCore.logTag,
                                "bind third token success,chanel=" + channel + ",oid=" + subChannel + ",reqId=" + reqId
                                + ",thirdAuthSrvCode:" + thirdLoginRsp.getRescode() + ",thirdAuthSrvDesc:" + thirdLoginRsp.getMessage() + ",data:" + thirdLoginRsp.getData() + ",ts=" + info.timestamp);
                        // Nothing is stored before the callback, unlike thirdLogin.
                        finalCallback.onSuccess(reqId, info);
                    } else {
                        reportEvent.errorType = 5;
                        // A non-numeric rescode throws here and ends as category 3 with no report.
                        reportEvent.errorCode = Integer.parseInt(thirdLoginRsp.getRescode());
                        reportEvent.succeed = 2;
                        reportEvent.detail = thirdLoginRsp.getMessage();
                        logger.log(AuthCore.logTag,
                                "bind third token fail,chanel=" + channel + ",oid=" + subChannel + ",reqId=" + reqId
                                + ",thidAuthSrvCode:" + thirdLoginRsp.getRescode() + ", thirdAuthSrvDesc:" + thirdLoginRsp.getMessage());
                        finalCallback.onFail(reqId, 4,
                                Integer.parseInt(thirdLoginRsp.getRescode()), thirdLoginRsp.getMessage());
                    }

                    reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    reportEvent.tid = callTraceId;
                    HiidoReporter2.getInstance().reportHiido(reportEvent);
                    HiidoReporter2.getInstance().reportMetrics(reportEvent);
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "bind third token call fail,chanel=" + channel + ",oid=" + subChannel + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // A protobuf parse failure becomes category 3, code 0.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                } catch (JSONException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "bind third token call fail,chanel=" + channel + ",oid=" + subChannel + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                } catch (NumberFormatException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "bind third token call fail,chanel=" + channel + ",oid=" + subChannel + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public int creditLogin(final long uid, ICreditLoginCallback callback) {
        final ICreditLoginCallback finalCallback = callback;

        // The isEmpty check below assumes loadCredit returns a non-null string for every uid.
        String credit = AuthStore.loadCredit(uid);

        // No stored credit: report the failure and notify the caller on the main thread
        if (credit.isEmpty()) {
            // The id is the low 32 bits of the current time in milliseconds, so it can be
            // negative. For example, 4294967396 cast to int gives 100.
            final int reqId = (int) System.currentTimeMillis();

            // Posting to the main handler delivers the failure after creditLogin has returned -1
            // and on the main thread, just as RPC failures arrive later rather than inside the
            // call.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.expendTime = 0;
                    reportEvent.eventType = "creditLogin";
                    reportEvent.userInfo = String.valueOf(uid);
                    reportEvent.errorCode = 1;
                    reportEvent.errorType = 4;
                    reportEvent.succeed = 1;
                    // The report uses errorType 4, errorCode 1 and succeed 1, and takes its detail
                    // text from AuthLiteErrors.LoginErrorMessages.describeError(1).
                    reportEvent.detail = AuthLiteErrors.LoginErrorMessages.describeError(1);
                    reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    // No RPC ran, so the current time in milliseconds stands in the tid field.
                    reportEvent.tid = String.valueOf(System.currentTimeMillis());
                    HiidoReporter2.getInstance().reportHiido(reportEvent);
                    HiidoReporter2.getInstance().reportMetrics(reportEvent);

                    // The caller gets the same reqId computed above, not the -1 that creditLogin
                    // returns.
                    finalCallback.onFail(reqId, 3, 1, AuthLiteErrors.LoginErrorMessages.describeError(1));
                }
            });
            return -1;
        }

        CreditLoginReq req = CreditLoginReq.newBuilder()
                .setUser(String.valueOf(uid))
                .setCredit(credit)
                .setPrheader(AuthStore.getHeader())
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Function "LoginByCredit", with the uid as a decimal string and the stored credit, using
        // the fast retry list.
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.LoginServer.LoginObj", "LoginByCredit", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);
        bundle.putIntegerArrayList("retrystrategy", retryStrategyFast);

        // startTime is 0 when no network is available. Then expendTime equals the whole current
        // time in milliseconds, but the reports below are sent only if the network is available
        // when the callback runs.
        final long startTime = NetworkUtil.isNetworkAvailable() ? System.currentTimeMillis() : 0;

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                long costTime = System.currentTimeMillis() - startTime;
                ReportEvent reportEvent = new ReportEvent();
                reportEvent.expendTime = costTime;
                reportEvent.eventType = "creditLogin";
                reportEvent.succeed = 2;
                reportEvent.userInfo = String.valueOf(uid);
                logger.log(AuthCore.logTag,
                        "login by credit for service fail,uid=" + uid + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // The caller always hears of failure; only the report depends on network state.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    reportEvent.errorType = 1;
                    reportEvent.errorCode = svcErrSdk;
                    reportEvent.detail = ConstCode.SdkResCode.desc(svcErrSdk);
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    reportEvent.errorType = 2;
                    reportEvent.errorCode = svcErrSrv;
                    reportEvent.detail = ConstCode.SrvResCode.desc(svcErrSrv);
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }

                reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                reportEvent.tid = callTraceId;

                // Failures seen while offline are passed to the caller but not reported.
                if (NetworkUtil.isNetworkAvailable()) {
                    HiidoReporter2.getInstance().reportHiido(reportEvent);
                    HiidoReporter2.getInstance().reportMetrics(reportEvent);
                }
            }

            public void handleResponse(final int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    long costTime = System.currentTimeMillis() - startTime;
                    ReportEvent reportEvent = new ReportEvent();
                    reportEvent.expendTime = costTime;
                    reportEvent.eventType = "creditLogin";
                    reportEvent.userInfo = String.valueOf(uid);
                    CreditLoginRsp rsp = CreditLoginRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    logger.log(AuthCore.logTag,
                            "login by credit call success,uid=" + uid + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode() + ", authSrvDesc:" + rsp.getDescription());
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        reportEvent.errorCode = 0;
                        reportEvent.errorType = 0;
                        reportEvent.succeed = 0;
                        SessionInfo info = new SessionInfo();
                        info.timeMillis = rsp.getUserData().getUid();
                        info.tag = rsp.getUserData().getCredit();
                        info.durationMillis = rsp.getUserData().getUno();
                        info.timestamp = rsp.getServerTime();
                        // success is always false for a credit login, unlike smsLogin, which reads
                        // isnewuser.
                        info.success = false;
                        info.message = rsp.getUrl();
                        info.extra = rsp.getUserData().getExt();
                        // Replaces the stored credit with the one in the reply, so the next
                        // creditLogin uses the newer value.
                        AuthStore.saveCredit(info.timeMillis, info.tag, info.timestamp * 1000L);
                        finalCallback.onSuccess(reqId, info);

                        long checkUid = info.timeMillis;
                        // As in the other logins, the check starts only after onSuccess returns.
                        AuthCore.this.checkAntiCode(checkUid);
                    } else {
                        // Server refusals use category 4 and errorType 5, with the server code
                        // number.
                        reportEvent.errorType = 5;
                        reportEvent.errorCode = rsp.getErrcode().getNumber();
                        reportEvent.succeed = 2;
                        reportEvent.detail = rsp.getDescription();
                        finalCallback.onFail(reqId, 4,
                                rsp.getErrcode().getNumber(), rsp.getDescription());
                    }

                    reportEvent.sequence = YYServiceCore.getInstance().getNetOptimizeSwitch();
                    reportEvent.tid = callTraceId;

                    // The success-path report is also skipped while offline.
                    if (NetworkUtil.isNetworkAvailable()) {
                        HiidoReporter2.getInstance().reportHiido(reportEvent);
                        HiidoReporter2.getInstance().reportMetrics(reportEvent);
                    }
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "login by credit call fail,uid=" + uid + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // Parse failures: category 3 with code 0, no report.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public void setHiidoMetricsApi(ILoginliteListener.ILoginliteHiidoMetricsStatisApi hiidoMetricsStatisApi) {
        // Passes the caller's metrics API to the HiidoReporter2 singleton, which every
        // reportMetrics call in this class uses.
        HiidoReporter2.getInstance().setMetricsApi(hiidoMetricsStatisApi);
    }

    @Override
    public void logout(boolean withCallback) {
        // Only forwards the flag to AuthStore.updateAutoLogin. sessionData and the in-memory state
        // of this class stay as they are.
        AuthStore.updateAutoLogin(withCallback);
    }

    @Override
    public int qrScan(final long uid, String qrcodeId, IQrScanCallback callback) {
        final IQrScanCallback finalCallback = callback;

        QrScanReq req = QrScanReq.newBuilder()
                .setUser(String.valueOf(uid))
                .setQrcodeId(qrcodeId)
                .setPrheader(AuthStore.getHeader())
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Service "UdbApp.QrServer.QrObj", function "QrScan", with the uid as a decimal string.
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.QrServer.QrObj", "QrScan", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, new IRPCChannel.RPCCallback() {
            @Override
            public void onSuccess(int reqId, Object object) {
                this.handleResponse(reqId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                logger.log(AuthCore.logTag,
                        "qr scan for service fail,uid=" + uid + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // Transport failures use the same category 0 or 1 rule as the account requests,
                // but they are only logged and passed on, not reported.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }
            }

            public void handleResponse(final int reqId, RPCTask.ResponseParam data) {
                try {
                    QrScanRsp rsp = QrScanRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    logger.log(AuthCore.logTag,
                            "qr scan success,uid=" + uid + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode() + ", authSrvDesc:" + rsp.getDescription());
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        finalCallback.onSuccess(reqId, rsp.getAppinfo());
                    } else {
                        finalCallback.onFail(reqId, 4,
                                rsp.getErrcode().getNumber(), rsp.getDescription());
                    }
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "qr scan fail,uid=" + uid + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // Parse failures are category 3 with code 0.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public int qrAuthConfirm(final long uid, String qrcodeId, IQrConfirmCallback callback) {
        final IQrConfirmCallback finalCallback = callback;

        // Built once per call, before the request, and decoded with the platform default charset.
        String otp = new String(AuthStore.buildOtp(""));

        QrConfirmReq req = QrConfirmReq.newBuilder()
                .setUser(String.valueOf(uid))
                .setQrcodeId(qrcodeId)
                .setOtp(otp)
                .setPrheader(AuthStore.getHeader())
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Function "QrConfirm" on the QR service.
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.QrServer.QrObj", "QrConfirm", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, new IRPCChannel.RPCCallback() {
            @Override
            public void onSuccess(int reqId, Object object) {
                this.handleResponse(reqId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                logger.log(AuthCore.logTag,
                        "qr auth confirm for service fail,uid=" + uid + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // Same category 0 or 1 split as qrScan.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }
            }

            public void handleResponse(final int reqId, RPCTask.ResponseParam data) {
                try {
                    QrConfirmRsp rsp = QrConfirmRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    logger.log(AuthCore.logTag,
                            "qr auth confirm success,uid=" + uid + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode() + ", authSrvDesc:" + rsp.getDescription());
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        finalCallback.onSuccess(reqId);
                    } else {
                        finalCallback.onFail(reqId, 4,
                                rsp.getErrcode().getNumber(), rsp.getDescription());
                    }
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "qr auth confirm fail,uid=" + uid + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // Category 3 with code 0 on a reply that does not parse.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }

    @Override
    public int qrAuthCancel(final long uid, String qrcodeId, IQrCancelCallback callback) {
        final IQrCancelCallback finalCallback = callback;

        QrCancelReq req = QrCancelReq.newBuilder()
                .setUser(String.valueOf(uid))
                .setQrcodeId(qrcodeId)
                .setPrheader(AuthStore.getHeader())
                .build();

        HashMap<String, String> extraHeader = new HashMap<>();
        String selector = AuthStore.getLoginName();
        if (selector != null) {
            extraHeader.put(AuthStore.getSelector(), selector);
        }
        // Function "QrCancel" on the QR service; unlike qrAuthConfirm, no OTP is sent.
        RPCTask.RequestParam rpcTask = new RPCTask.RequestParam("", "UdbApp.QrServer.QrObj", "QrCancel", req.toByteArray(), "", extraHeader, null, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("neverbind", true);

        return YYServiceCore.getInstance().rpcCall(rpcTask, bundle, null,new IRPCChannel.RPCCallbackWithTrace() {
            @Override
            public void onSuccess(int reqId, String callTraceId, Object object) {
                this.handleResponse(reqId, callTraceId, (RPCTask.ResponseParam) object);
            }

            @Override
            public void onFail(int reqId, String callTraceId, int svcErrSdk, int svcErrSrv, Exception svcEx) {
                logger.log(AuthCore.logTag,
                        "qr auth cancel for service fail,uid=" + uid + ",reqId=" + reqId
                        + ",svcSdkCode:" + svcErrSdk + ",svcSrvCode: " + svcErrSrv
                        + ",svcEx:" + svcEx.getMessage());
                // Same failure categories as the other QR calls, with no report.
                if (svcErrSdk != ConstCode.SdkResCode.SERVER_RESULT) {
                    finalCallback.onFail(reqId, 0,
                            svcErrSdk, ConstCode.SdkResCode.desc(svcErrSdk));
                } else {
                    finalCallback.onFail(reqId, 1,
                            svcErrSrv, ConstCode.SrvResCode.desc(svcErrSrv));
                }
            }

            public void handleResponse(final int reqId, String callTraceId, RPCTask.ResponseParam data) {
                try {
                    QrCancelRsp rsp = QrCancelRsp.newBuilder().mergeFrom(data.mResponseData).build();

                    logger.log(AuthCore.logTag,
                            "qr auth cancel success,uid=" + uid + ",reqId=" + reqId
                            + ",authSrvCode:" + rsp.getErrcode() + ", authSrvDesc:" + rsp.getDescription());
                    if (rsp.getErrcode() == Errcode.SUCCESS) {
                        finalCallback.onSuccess(reqId);
                    } else {
                        finalCallback.onFail(reqId, 4,
                                rsp.getErrcode().getNumber(), rsp.getDescription());
                    }
                } catch (InvalidProtocolBufferException ex) {
                    AuthCore.logger.log(AuthCore.logTag,
                            "qr auth cancel fail,uid=" + uid + ",reqId=" + reqId
                            + ",exceptionDesc:" + ex.getMessage());
                    // Category 3 with code 0 when the QrCancelRsp bytes do not parse.
                    finalCallback.onFail(reqId, 3, 0, ex.getMessage());
                }
            }
        });
    }
}
