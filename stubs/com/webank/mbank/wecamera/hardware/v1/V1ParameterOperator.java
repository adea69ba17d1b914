// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): an operation on the v1 camera's parameters.
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.config.ConfigOperate;

public interface V1ParameterOperator extends ConfigOperate {
    void operate(Camera.Parameters parameters, a cameraV);
}
