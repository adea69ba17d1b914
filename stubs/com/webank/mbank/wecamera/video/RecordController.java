// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): controls a running recording.
package com.webank.mbank.wecamera.video;

public interface RecordController {
    void cancelRecord();
}
