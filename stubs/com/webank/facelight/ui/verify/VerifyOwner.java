// A stand-in for the face SDK's holder of a running verification (vendor SDK, not served).
package com.webank.facelight.ui.verify;

public class VerifyOwner {
    public final FaceLiveFragment fragment;
    public final String reason;

    public VerifyOwner(FaceLiveFragment fragment, String reason) {
        this.fragment = fragment;
        this.reason = reason;
    }
}
