// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): the display orientation hook (none is set by the app).
package com.webank.mbank.wecamera.config;

public interface DisplayOrientationOperator {
}
