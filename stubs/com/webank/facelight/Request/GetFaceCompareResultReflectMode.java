// A stand-in for the face SDK's compare request (vendor SDK, not served): the verification
// server's reply.
package com.webank.facelight.Request;

public class GetFaceCompareResultReflectMode {
    public static class Result {
        public String sign;
        public String retry;
        public String liveRate;
        public String similarity;
    }

    public static class GetResultReflectModeResponse {
        public String code;
        public String msg;
        public Result result;
    }
}
