// A stand-in for the face SDK's verification timings (vendor SDK, not served).
package com.webank.facelight.tools;

public class VerifyRecorder {
    private static final VerifyRecorder INSTANCE = new VerifyRecorder();
    public long uploadEndTime;
    public String previewSize;

    public static VerifyRecorder getInstance() {
        return INSTANCE;
    }

    public void setUploadEndTime(long time) {
        uploadEndTime = time;
    }

    public void setPreviewSize(String size) {
        previewSize = size;
    }
}
