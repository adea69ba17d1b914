// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): a camera error; code 1 open failed, 3 no
// camera of that facing, 11 settings refused, 21 preview failed.
package com.webank.mbank.wecamera.error;

public class CameraException extends RuntimeException {
    public static final int OPEN_FAILED = 1;
    public static final int NO_CAMERA = 3;
    public static final int CONFIG_FAILED = 11;
    public static final int PREVIEW_FAILED = 21;

    private final int code;

    public CameraException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int code() {
        return code;
    }

    public String message() {
        return getMessage();
    }
}
