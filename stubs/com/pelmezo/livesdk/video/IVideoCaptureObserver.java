// Stand-in for the live media engine's capture frame observer (the vendor media SDK is not served).
package com.pelmezo.livesdk.video;

public interface IVideoCaptureObserver {
    void onCaptureVideoFrame(int videoFormat, int frameSize, byte[] frameData, int frameRate);
}
