// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): an operation run on the camera settings before preview.
package com.webank.mbank.wecamera.config;

public interface ConfigOperate {
}
