/*
 * Base class for protobuf calls to the proxy service over Channel; a subclass names the function,
 * fills a request builder and handles the parsed response or error. getRequestBytes finds the
 * request class from the first type argument, creates its builder by reflection and stamps the
 * common ids. It then lets the subclass fill the rest and serialises the result. handleResponse
 * finds the response class from the third type argument, parses the bytes and routes on getCode.
 * Each instance keeps one trace flow and a start time, shared by the request and response paths.
 */
package com.syroren.im._internals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.MessageLite;
import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.HiidoReporter;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.service.Channel;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 此 RPC 具备上报通道质量数据&日志等的能力
 *
 */
public abstract class IMRPC<Request, RequestBuilder, Response> implements Channel.RPC {
    private static final String TAG = "IMRPC";
    private static final String FunctionNamePrefix = "cim.proto.ProxyService";

    public abstract String getHummerFunction();
    public abstract void buildHummerRequest(@NonNull RequestBuilder builder) throws Throwable;
    public abstract void handleHummerSuccess(@NonNull Response response) throws Throwable;
    public abstract void handleHummerError(@Nullable Response response, @NonNull com.syroren.im.Error error);

    /**
     * Logged request and response text defaults to toString; subclasses can override either method
     * to change what is logged.
     */
    public String describeHummerRequest(Request request) {
        return request.toString();
    }
    public String describeHummerResponse(@NonNull Response response) {
        return response.toString();
    }

    /**
     * One flow per call object: its logId is sent in the request and shows up in the request,
     * success and failure logs, tying both ends of the call together.
     */
    private Trace.Flow flow = new Trace.Flow();
    /**
     * Set at the end of getRequestBytes, and handleResponse measures cost from it, so the cost is
     * meaningful only after a request was built.
     */
    private long startTs;

    // 接下来固定项
    @Override
    public String serviceName() {
        HMRContext.Region region = HMRContext.region;
        // For example, area a, type b and name c give svc_a_cim_b_c_proxy.
        return String.format(Locale.US, "svc_%s_cim_%s_%s_proxy", region.area, region.type, region.name);
    }

    @Override
    public String protoType() {
        return "yy-rp-pb";
    }

    @Override
    public String getFunctionName() {
        // For example, a function name X gives cim.proto.ProxyService.X.
        return FunctionNamePrefix + "." + getHummerFunction();
    }

    public long getLogId() {
        return flow.logId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public byte[] getRequestBytes() throws Throwable {
        // Reads the type arguments of the direct superclass, so a subclass must extend IMRPC
        // itself with concrete classes; index 0 is the request message class, whose static
        // newBuilder is called.
        Type genericSuperclass = getClass().getGenericSuperclass();
        Type requestBuilderType = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
        Class<?> requestBuilderClass = (Class<?>) requestBuilderType;
        // Map 此 Bean 的 newBuilder() 方法
        Method requstNewBuilder = requestBuilderClass.getMethod("newBuilder");
        Object builderObject = requstNewBuilder.invoke(null);
        if(builderObject==null){
            Log.e("IMRPC",Trace.once().method("getRequestBytes").info("RequestBuilder",builderObject));
        } else {
            // Map setLogId BaseRequest. LogID 透传
            Method setLogId = builderObject.getClass().getMethod("setLogId",long.class);
            if(setLogId==null) Log.e(TAG,Trace.once().method("getRequestBytes").info("Method setLogId",setLogId));
            setLogId.invoke(builderObject, getLogId());

            // Map setAppId BaseRequest. AppId 透传
            Method setAppId = builderObject.getClass().getMethod("setAppId",long.class);
            if(setAppId==null) Log.e(TAG,Trace.once().method("getRequestBytes").info("Method setAppId",setAppId));
            setAppId.invoke(builderObject, HMRContext.appId);

            // Only setSelfUid is optional: when it is missing, the exception is caught and
            // ignored.
            try {
                // 部分请求带有 setSelfUid
                Method setSelfUid = builderObject.getClass().getMethod("setSelfUid",long.class);
                setSelfUid.invoke(builderObject, HMR.getMe().getId());
            } catch (NoSuchMethodException e) {
            }
        }

        Method buildMethod = builderObject.getClass().getMethod("build");
        if(builderObject==null) Log.e(TAG, Trace.once().method("getRequestBytes").info("Method" + "builder", builderObject));

        // The unchecked cast relies on the RequestBuilder type argument matching the builder class
        // that newBuilder returns.
        RequestBuilder cur = (RequestBuilder) builderObject;
        // 对RequestBuilder的处理
        buildHummerRequest(cur);

        // 执行 Buidler对象的build方法
        MessageLite request = (MessageLite) buildMethod.invoke(builderObject);

        Log.i(TAG, flow.trace().method(getHummerFunction()).msg("-> {" + describeHummerRequest((Request) request)) + "}");
        // Timing starts only after the request is fully built and logged, just before
        // serialisation.
        startTs = System.currentTimeMillis();
        return request.toByteArray();
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        // Channel-level failures carry no response, so the subclass receives null together with
        // the error.
        handleHummerError(null, error);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleResponse(@NonNull byte[] responseBytes) throws Throwable {
        Type genericSuperclass = getClass().getGenericSuperclass();
        // Index 2 is the Response type argument, and the same direct-subclass requirement as on
        // the request path applies.
        Type responseBuilderType = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[2];
        Class<?> responseBuilderClass = (Class<?>) responseBuilderType;
        if (responseBuilderClass==null){
            Log.e(TAG,Trace.once().method("handleResponse").info("错误的HummerRPC继承实现: ",responseBuilderClass));
        }

        Method newBuilder = responseBuilderClass.getMethod("newBuilder");
        if(newBuilder==null){
            Log.e(TAG,Trace.once().method("handleResponse").info("Method newBuilder: ",newBuilder));
        }
        Object builder = newBuilder.invoke(null);
        if(builder==null){
            Log.e(TAG,Trace.once().method("handleResponse").info("Object builder: ",builder));
        }
        Method mergeFrom = builder.getClass().getMethod("mergeFrom",byte[].class);
        if(mergeFrom==null){
            Log.e(TAG,Trace.once().method("handleResponse").info("Method mergeFrom: ",mergeFrom));
        }
        Method build = builder.getClass().getMethod("build");
        if(build==null){
            Log.e(TAG,Trace.once().method("handleResponse").info("Method build: ",build));
        }

        // The builder is filled from the raw bytes first; build then produces the typed Response.
        mergeFrom.invoke(builder,responseBytes);
        Response response = (Response) build.invoke(builder);
        // 剩余的两个固定方面 getCode，getMesage
        Method getCode = response.getClass().getMethod("getCode");
        Method getMsg = response.getClass().getMethod("getMsg");

        if(getCode==null){
            Log.e(TAG,Trace.once().method("handleResponse").info("Method getCode: ",getCode));
        }
        if(getMsg==null){
            Log.e(TAG,Trace.once().method("handleResponse").info("Method getMsg: ",getMsg));
        }

        // getCode's int value comes back boxed through reflection; 0 means success and any other
        // value means failure.
        Integer code =(Integer)getCode.invoke(response);
        String msg = (String)getMsg.invoke(response);

        long costMs = System.currentTimeMillis() - startTs;
        if(code==0){
            Log.i(TAG, flow.trace().method(getHummerFunction()).msg("<- Succeed {" + describeHummerResponse(response)) + "}");
            handleHummerSuccess(response);
        } else {
            com.syroren.im.Error error = new com.syroren.im.Error(code, msg);
            // Failed calls report a cost of 0, so only successful calls contribute measured
            // latency.
            costMs = 0;
            Log.e(TAG, error, flow.trace().method(getHummerFunction()).msg("<- Failed {" + new StringChain().add("logId", getLogId()).add("response", describeHummerResponse(response)) + "}"));
            handleHummerError(response, error);
        }
        // Reported for both outcomes, with the function name and the returned code.
        HiidoReporter.reportReturnCodeTemporary(getHummerFunction(), costMs, code);
    }
}
