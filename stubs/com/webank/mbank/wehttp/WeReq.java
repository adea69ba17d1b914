// A stand-in for the face SDK's HTTP request (vendor SDK, not served): only the callback type.
package com.webank.mbank.wehttp;

import java.io.IOException;

public interface WeReq {
    interface WeCallback<T> {
        void onStart(WeReq req);

        void onSuccess(WeReq req, T result);

        void onFailed(WeReq req, int errorType, int errorCode, String errorMsg, IOException e);

        void onFinish();
    }
}
