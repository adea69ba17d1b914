// A stand-in for the face SDK's error of a verification (vendor SDK, not served).
package com.webank.facelight.contants;

public class WbFaceError {
    public String domain;
    public String code;
    public String desc;
    public String reason;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
