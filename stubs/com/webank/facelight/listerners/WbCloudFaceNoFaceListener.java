// A stand-in for the face SDK's no-face listener type (vendor SDK, not served).
package com.webank.facelight.listerners;

public interface WbCloudFaceNoFaceListener {
    void onDetectNoFaceInFaceLive();
}
