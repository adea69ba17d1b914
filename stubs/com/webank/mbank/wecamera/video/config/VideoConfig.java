// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): the settings of a recording (none set by the app).
package com.webank.mbank.wecamera.video.config;

public class VideoConfig {
}
