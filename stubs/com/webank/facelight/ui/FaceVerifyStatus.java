// A stand-in for the face SDK's verification state (vendor SDK, not served).
package com.webank.facelight.ui;

public class FaceVerifyStatus {
    public enum Status { FINDFACE, FACELIVE, UPLOAD, ERROR, FINISHED }

    private Status status = Status.FINDFACE;

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
