/*
 * Base for one packed request/response call, with Response bound by the concrete subclass.
 * getRequestBytes packs the request and stamps startTs; handleResponse then builds a Response by
 * reflection, unpacks the bytes into it, reads a result code from a field named res or rescode,
 * and routes to handleSuccess or handleError. Both steps log through one shared Trace.Flow, and
 * the elapsed time and code are reported last.
 */
package com.syroren.im._internals.yyp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.HiidoReporter;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im._internals.yyp.packet.Marshallable;
import com.syroren.im._internals.yyp.packet.Receiver;
import com.syroren.im._internals.yyp.packet.Sender;
import com.syroren.im._internals.yyp.packet.Uint32;
import com.syroren.im.service.Channel;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Locale;

public abstract class YYPRPC<Response extends Marshallable> implements Channel.RPC {
    private static final String TAG = "YYPRPC";

    /**
     * Set by getRequestBytes; if that was never called, the reported delta is measured from zero.
     */
    private long startTs;
    /**
     * Shared by the request and response logs, so both lines belong to one trace flow.
     */
    private Trace.Flow flow = new Trace.Flow();

    /**
     * 请求时调用：用来获取请求的对象。
     */
    public abstract Marshallable requestObj();

    /**
     * 请求时调用：用来获取请求对应的服务名称
     */
    public abstract String getChatroomServiceName();

    @Override
    public byte[] getRequestBytes() {
        Sender sender = new Sender(requestObj());
        sender.endPack();

        startTs = System.currentTimeMillis();
        // requestObj() is called a second time here just to build the log text.
        Log.i(TAG, flow.trace()
                .method(getFunctionName())
                .msg(String.format("-> {%s}", requestObj().toString())));
        return sender.getBytes();
    }

    @Override
    public void handleResponse(@NonNull byte[] bytes) throws Throwable {
        // 1. 解包
        Class<Response> responseClass = (Class<Response>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // The type argument is read from the generic superclass, so the runtime class must
        // directly extend YYPRPC with a concrete Response, and that Response needs a no-argument
        // constructor for newInstance.
        Response response = responseClass.newInstance();
        new Receiver(bytes).unmarshallWrap2(response);
        // 2. 解析错误
        Field resCodeField = null;
        try {
            resCodeField = response.getClass().getDeclaredField("res");
        } catch (Exception e) {
            // Falls back to rescode when no res field is declared; if neither exists, the
            // NoSuchFieldException propagates out of handleResponse.
            resCodeField = response.getClass().getDeclaredField("rescode");
        }
        if (resCodeField == null){
            Log.e(TAG, Trace.once().method("handleResponse")
                    .msg("resCodeField is <null>"));
        }
        final int code = ((Uint32) resCodeField.get(response)).intValue();
        Log.i(TAG, Trace.once().method("YYPRPC.handleResponse")
                .info("code", code).info("resCls", response.getClass().getSimpleName()));
        long tsDelta = System.currentTimeMillis() - startTs;

        // Zero means success; any other code, e.g. 5, becomes Error(5, message).
        if (code == 0) {
            handleSuccess(response);
            Log.i(TAG, flow.trace()
                    .method(getFunctionName())
                    .msg(String.format("<- Succeed {%s}", response.toString())));
        } else {
            // 3. 回调失败
            // 响应中没有msg时使用默认错误信息
            String errorMsg = "service error";
            // The text of a non-null msg field replaces the default message.
            Field msgField = response.getClass().getDeclaredField("msg");
            if (msgField != null && msgField.get(response) != null){
                errorMsg = (String) msgField.get(response);
            }
            Error error = new Error(code, errorMsg);
            handleError(response, error);
            Log.e(TAG, error, flow.trace()
                    .method(getFunctionName())
                    .msg(String.format("<- Failed {%s}", new StringChain()
                            .add("logId", flow.logId)
                            .add("response", response.toString())
                            .add("msg", errorMsg))));
        }
        // Runs after either branch, but is skipped if a handler throws.
        HiidoReporter.reportReturnCodeTemporary(getFunctionName(), tsDelta, code);
    }

    @Override
    public String serviceName() {
        // E.g. a service name of "room" gives "svc_room"; Locale.US keeps the formatting
        // independent of the device locale.
        return String.format(Locale.US, "svc_%s", getChatroomServiceName());
    }

    @Override
    public String protoType() {
        return null;
    }

    /**
     * By default drops the decoded response and forwards to the one-argument handleError; override
     * to inspect the failed response.
     */
    public void handleError(@Nullable Response response, @NonNull Error error) {
        handleError(error);
    }

    public abstract void handleSuccess(@NonNull Response response) throws Throwable;
}
