// A stand-in for the face SDK's verification result (vendor SDK, not served).
package com.webank.facelight.contants;

public class WbFaceVerifyResult {
    public boolean isSuccess;
    public String sign;
    public String liveRate;
    public String similarity;
    public WbFaceError error;

    public void setIsSuccess(boolean success) {
        isSuccess = success;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setError(WbFaceError error) {
        this.error = error;
    }
}
