// Stand-in for the live media engine's encoder setting (the vendor media SDK is not served).
package com.pelmezo.livesdk;

/** How the local video is encoded: the play type and the publish mode (-1: the engine's default). */
public class ThunderVideoEncoderConfiguration {
    public int playType;
    public int publishMode = -1;

    public ThunderVideoEncoderConfiguration() {
    }

    public ThunderVideoEncoderConfiguration(int playType, int publishMode) {
        this.playType = playType;
        this.publishMode = publishMode;
    }

    @Override
    public String toString() {
        return "ThunderVideoEncoderConfiguration{playType=" + playType + ", publishMode=" + publishMode + "}";
    }
}
