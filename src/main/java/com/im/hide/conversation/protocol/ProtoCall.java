/*
 * Base for these service calls: a subclass fills in the service name, method name and parameters.
 * enqueue serializes the parameters to JSON with Gson and sends them through ServiceMessenger. The
 * reply's code and message are copied into an ApiResponse, and its data string is parsed into the
 * subclass's declared response type. Parse errors and service failures both reach the caller's
 * onFailure as a ProtoException.
 */
package com.im.hide.conversation.protocol;

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig;
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger;
import com.dorvarex.datinglive.framework.arch.observable.AsyncCall;
import com.dorvarex.datinglive.framework.service.IMessageCallback2;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.service.api.ServiceFailResult;
import tv.athena.service.api.ServiceResponse;

public abstract class ProtoCall<T> implements AsyncCall<ApiResponse<T>> {

    private static Gson gson = new Gson();

    /**
     * Set by enqueue and read by the message callback, so replies go to the latest caller.
     */
    private Callback<ApiResponse<T>> callback;

    private ProtoRequest request = new ProtoRequest();

    private IMessageCallback2<CommonPbConfig.ConfigItem> messageCallback = new IMessageCallback2<CommonPbConfig.ConfigItem>() {

        @NotNull
        public CommonPbConfig.ConfigItem createMessage() {
            return new CommonPbConfig.ConfigItem();
        }

        @Override
        public void onMessageSuccess(@NotNull ServiceResponse response) {
            try {
                CommonPbConfig.ConfigItem item = (CommonPbConfig.ConfigItem) response.getMessage();
                ApiResponse apiResponse;
                // Void calls skip parsing, so the data string never reaches Gson for them.
                if (Void.class.equals(responseType)) {
                    apiResponse = new ApiResponse(request, item.code, item.message, null);
                } else {
                    apiResponse = new ApiResponse(request, item.code, item.message, gson.fromJson(item.getData(), responseType));
                }
                callback.onSuccess(apiResponse);
            } catch (Exception e) {
                ProtoException exception = new ProtoException(request, -1, "获取PbResponse失败", e);
                callback.onFailure(exception);
            }
        }

        @Override
        public void onMessageFail(@NotNull ServiceFailResult reason, @Nullable Exception e) {
            ProtoException exception = new ProtoException(request, reason.getCode(), reason.getDescription(), e);
            callback.onFailure(exception);
        }

        @NotNull
        @Override
        public CommonPbConfig.ConfigItem get() {
            return createMessage();
        }
    };

    /**
     * Initialized after messageCallback but only read once a reply arrives, after construction has
     * finished.
     */
    private Type responseType = resolveTypeArgument(0);

    @Override
    public void enqueue(Callback<ApiResponse<T>> callback) {
        this.callback = callback;

        // Writes into the same ProtoRequest on every enqueue; repeated puts replace values under
        // the same keys.
        buildRequest(request);
        String json = "";
        if (request.params != null) {
            json = gson.toJson(request.params);
        }
        ServiceMessenger.sendMessage(request.serviceName, request.methodName, json, messageCallback);
    }

    @Override
    public void cancel() {

    }

    public abstract void buildRequest(ProtoRequest request);

    /**
     * Reads the type argument a subclass gave ProtoCall, e.g. List<MyFavorUser> for
     * FavorUsersRequest; null when the direct superclass is not parameterized or the index is out
     * of range.
     */
    private Type resolveTypeArgument(int index) {
        Type superClass = getClass().getGenericSuperclass();
        if (!(superClass instanceof ParameterizedType)) {
            return null;
        }
        Type[] arguments = ((ParameterizedType) superClass).getActualTypeArguments();
        if (index >= arguments.length || index < 0) {
            return null;
        }
        return arguments[index];
    }

}
