/*
 * Handles page requests for the module that names itself "ui" by forwarding each raw parameter
 * string to the YYCertifyClient. invoke matches the method name against six fixed names and
 * delegates to the matching IApiMethod field. Each field builds a ResultData, calls the client and
 * returns the result as JSON from GSonUtil. Only openCameraOrAlbumCommon and zmCerticate also
 * answer through the script callback, and only zmCerticate sets the code from the client's return
 * value. release does nothing.
 */
package com.yy.certify.js;

import com.yy.certify.core.YYCertifyClient;
import com.yy.certify.utils.YYSDKLog;

public class UIApiModule implements IApiModule {

    private static final String TAG = "UIModule";

    private YYCertifyClient mContext;

    public UIApiModule(YYCertifyClient context) {
        mContext = context;
    }

    /**
     * Routing is decided by this if-chain, not by each field's methodName, so a new IApiMethod
     * must also be added here to be reachable.
     */
    @Override
    public String invoke(String method, String parameters, IJSCallback jsCallback) {

        YYSDKLog.info("js invoke() called : method=" + method + " , param=" + parameters);
        // An unrecognised method returns this empty string rather than JSON, unlike the -1 result
        // JavaScriptInterface gives for an unknown module.
        String result = "";
        if ("setPullRefreshEnable".equals(method)) {
            result = setPullRefreshEnable.invoke(parameters, jsCallback);
        }else if ("setNavigationBar".equals(method)){
            result = setNavigationBar.invoke(parameters, jsCallback);
        } else if ("popViewController".equals(method)){
            result = popViewController.invoke(parameters, jsCallback);
        }else if("openCameraOrAlbumCommon".equals(method)){
            result = openCameraOrAlbumCommon.invoke(parameters, jsCallback);
        }else if ("zmCerticate".equals(method)){
            result = zmCerticate.invoke(parameters, jsCallback);
        }else if ("share".equals(method)){
            result = share.invoke(parameters, jsCallback);
        }

        return result;
    }

    @Override
    public String moduleName() {
        return MODULE_NAME;
    }

    @Override
    public void release() {

    }

    public static final String MODULE_NAME = "ui";

    private IApiMethod setNavigationBar = new IApiMethod() {

        @Override
        public String methodName() {
            return "setNavigationBar";
        }

        @Override
        public String invoke(String param, IJSCallback jsCallback) {
            YYSDKLog.info("invoke setNavigationBar");
            ResultData resultData = new ResultData();
            // mContext is read at call time, so a null client throws here;
            // JavaScriptInterface.invoke catches that and returns code -1.
            mContext.setNavigationBar(param);
            return GSonUtil.toJson(resultData);
        }

    };

    private IApiMethod popViewController = new IApiMethod() {

        @Override
        public String methodName() {
            return "popViewController";
        }

        @Override
        public String invoke(String param, IJSCallback jsCallback) {
            ResultData resultData = new ResultData();
            // param is passed on unparsed; the client alone decides how to read it.
            mContext.popViewController(param);
            return GSonUtil.toJson(resultData);
        }

    };

    private  IApiMethod setPullRefreshEnable = new IApiMethod() {
        @Override
        public String methodName() {
            return "setPullRefreshEnable";
        }

        @Override
        public String invoke(String param, IJSCallback jsCallback) {
            YYSDKLog.info("invoke setPullRefreshEnable");
            ResultData resultData = new ResultData();
            // The result keeps ResultData's default fields whatever the client does with param.
            mContext.setPullRefreshEnable(param);
            return GSonUtil.toJson(resultData);
        }
    };


    private IApiMethod openCameraOrAlbumCommon = new IApiMethod() {
        @Override
        public String methodName() {
            return "openCameraOrAlbumCommon";
        }

        @Override
        public String invoke(String param, IJSCallback jsCallback) {
            YYSDKLog.info("openCameraOrAlbumCommon");
            ResultData resultData = new ResultData();

            mContext.openCameraOrAlbumCommon(param);

            // The callback fires as soon as the client call returns, carrying the same unchanged
            // result as the return value.
            if (jsCallback != null) {
                String json = GSonUtil.toJson(resultData);
                // Single quotes make the payload a string literal for JSON.parse in the callback
                // script; a JSON text J is sent as 'J'.
                jsCallback.invokeCallback("'" + json + "'");
            }

            return GSonUtil.toJson(resultData);
        }
    };

    private IApiMethod zmCerticate = new IApiMethod() {
        @Override
        public String methodName() {
            return "zmCerticate";
        }

        @Override
        public String invoke(String param, IJSCallback jsCallback) {
            YYSDKLog.info("invoke zmCerticate param=" + param);
            ResultData resultData = new ResultData();

            // Code 0 when the client reports the flow started, -1 otherwise; the same code goes to
            // the callback and the return value.
            boolean isSuccessToStart = mContext.startZmCerticate(param);
            if( isSuccessToStart){
                resultData.code = 0;
            }else{
                resultData.code = -1;
            }

            if (jsCallback != null) {
                String json = GSonUtil.toJson(resultData);
                jsCallback.invokeCallback("'" + json + "'");
            }

            return GSonUtil.toJson(resultData);
        }
    };
    /**
     * No callback is sent here even if the page supplied one; the page only gets the returned
     * JSON.
     */
    private IApiMethod share = new IApiMethod() {
        @Override
        public String methodName() {
            return "share";
        }

        @Override
        public String invoke(String param, IJSCallback jsCallback) {
            YYSDKLog.info("invoke zmCerticate param=" + param);
            ResultData resultData = new ResultData();

            mContext.share(param);

            return GSonUtil.toJson(resultData);
        }
    };
}
