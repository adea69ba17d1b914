/*
 * Carries the face-detection setup: whether recognition is on, the face model's asset path and
 * version, and the engine agent that the consumers attach to. Face recognition defaults to on, and
 * the other fields stay null until a builder setter fills them.
 */
package tv.athena.live.component.videoeffect.render;

public class VideoEffectConfig {
    private boolean faceRecognitionEnable = true;
    private String faceModelAssetsPath;
    private String faceModelVersion;
    private IVideoEngineAgent videoEngineAgent;

    public String getFaceModelAssetsPath() {
        return faceModelAssetsPath;
    }

    public String getFaceModelVersion() {
        return faceModelVersion;
    }

    public boolean isFaceRecognitionEnable() {
        return faceRecognitionEnable;
    }

    public IVideoEngineAgent getVideoEngineAgent() {
        return videoEngineAgent;
    }

    @Override
    public String toString() {
        // Leaves out the engine agent, so a logged config shows only the flag and the model
        // details.
        return "VideoEffectConfig{" + "faceRecognitionEnable=" + faceRecognitionEnable + ", faceModelAssetsPath='" + faceModelAssetsPath + '\'' + ", faceModelVersion='" + faceModelVersion + '\'' + '}';
    }

    public static class VideoEffectConfigBuilder {
        /**
         * A single config object is created up front, and every setter mutates it in place.
         */
        private VideoEffectConfig config;

        public VideoEffectConfigBuilder() {
            config = new VideoEffectConfig();
        }

        public VideoEffectConfigBuilder setFaceRecognitionEnable(boolean enable) {
            config.faceRecognitionEnable = enable;
            return this;
        }

        public VideoEffectConfigBuilder setFaceModelAssetsPath(String copyPath) {
            config.faceModelAssetsPath = copyPath;
            return this;
        }

        public VideoEffectConfigBuilder setFaceModelVersion(String version) {
            config.faceModelVersion = version;
            return this;
        }

        public VideoEffectConfigBuilder setVideoEngineAgent(IVideoEngineAgent videoEngineAgent){
            config.videoEngineAgent = videoEngineAgent;
            return this;
        }

        /**
         * Returns that same instance rather than a copy, so setter calls made after build still
         * change the config already handed out.
         */
        public VideoEffectConfig build() {
            return config;
        }
    }
}
