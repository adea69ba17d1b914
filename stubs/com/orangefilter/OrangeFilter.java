// A stand-in for the OrangeFilter effect engine (a native GL renderer that no registry serves).
// It keeps each effect's path and state so the media stack's filters run; it renders nothing.
package com.orangefilter;

import java.util.HashMap;
import java.util.Map;

public class OrangeFilter {
    private static final Map<Integer, String> effects = new HashMap<>();
    private static final Map<Integer, OF_EffectCallback> callbacks = new HashMap<>();
    private static final Map<Integer, String> messages = new HashMap<>();
    private static int nextEffect = 1;

    public static class OF_Texture {
        public int textureID;
        public int target;
        public int format;
        public int width;
        public int height;
    }

    public static class OF_FaceFrameData {
        public float[] facePoints;
    }

    public static class OF_AudioFrameData {
        public float microphoneVolume;
    }

    public static class OF_FrameData {
        public OF_FaceFrameData[] faceFrameDataArr;
        public OF_AudioFrameData audioFrameData;
    }

    public interface OF_EffectCallback {
        void onMessage(int msgType, String msgContent);
    }

    /** Returns the effect id, or 0 when the file is missing. */
    public static synchronized int createEffectFromFile(int context, String path, String root) {
        if (path == null || !new java.io.File(path).isFile()) {
            return 0;
        }
        effects.put(nextEffect, path);
        return nextEffect++;
    }

    public static synchronized void updateEffectFromFile(int context, int effect, String path, String root) {
        effects.put(effect, path);
    }

    public static synchronized void destroyEffect(int context, int effect) {
        effects.remove(effect);
        callbacks.remove(effect);
    }

    public static synchronized String getEffectPath(int effect) {
        return effects.get(effect);
    }

    public static void prepareFrameData(int context, int width, int height, OF_FrameData frameData) {
    }

    public static void seekEffectAnimation(int context, int effect, int timeMs) {
    }

    public static boolean applyFrame(int context, int effect, OF_Texture[] in, OF_Texture[] out) {
        return effects.containsKey(effect);
    }

    public static synchronized void setEffectCallback(int context, int effect, OF_EffectCallback callback) {
        callbacks.put(effect, callback);
    }

    /** Keeps the last message each effect was sent. */
    public static synchronized void sendMessage(int context, int effect, String message) {
        messages.put(effect, message);
    }

    public static synchronized String getLastMessage(int effect) {
        return messages.get(effect);
    }
}
