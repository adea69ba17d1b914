// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): a colour effect of the camera.
package com.webank.mbank.wecamera.config.feature;

public class Filter {
}
