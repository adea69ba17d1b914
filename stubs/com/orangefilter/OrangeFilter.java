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
        public float openMouthIntensity;
        public boolean isMouthOpen;
        public boolean isEyeBlink;
        public boolean isHeadYaw;
        public boolean isHeadPitch;
        public boolean isBrowJump;
    }

    public static class OF_AudioFrameData {
        public float microphoneVolume;
        public boolean beat;
        public float loudness;
        public float loudnessSmooth;
        public float[] frequencyData;
    }

    public static class OF_GestureFrameData {
        public int type;
        public float x;
        public float y;
        public float width;
        public float height;
    }

    public static class OF_BodyFrameData {
        public float[] bodyPoints;
        public float[] bodyPointsScore;
    }

    public static class OF_ArCameraData {
        public int state;
        public float[] transform;
        public float[] eulerAngles;
    }

    public static class OF_FrameData {
        public byte[] imageData;
        public int width;
        public int height;
        public int widthStep;
        public int format;
        public int rotateType;
        public OF_FaceFrameData[] faceFrameDataArr;
        public OF_GestureFrameData[] gestureFrameDataArr;
        public OF_BodyFrameData[] bodyFrameDataArr;
        public OF_AudioFrameData audioFrameData;
        public OF_ArCameraData arCameraData;
        public boolean trackOn;
        public int curNode;
        public float[] pickPoint;
        public boolean pickOn;
        public boolean pickResult;
        public boolean isUseOFFace;
    }

    /** A filter parameter's range. */
    public static class OF_Paramf {
        public float minVal;
        public float maxVal;
    }

    public static class OF_EffectInfo {
        public int version;
        public String resPath;
        public String audioName;
        public int duration;
        public int paramfCount;
        public int filterCount;
        public int[] filterList = new int[8];
        public int sceneCount;
        public int[] sceneList = new int[8];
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

    public static synchronized int updateEffectFromFile(int context, int effect, String path, String root) {
        effects.put(effect, path);
        return 0;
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

    // Contexts, filters and avatars: each filter keeps its type, parameters and lookup table.
    private static final Map<Integer, String> filters = new HashMap<>();
    private static final Map<String, Float> params = new HashMap<>();
    private static final Map<Integer, String> lookupTables = new HashMap<>();
    private static final Map<Integer, Integer> effectFilters = new HashMap<>();

    public static synchronized int createContext() {
        return nextEffect++;
    }

    public static void destroyContext(int context) {
    }

    public static void setConfigBool(int context, int key, boolean value) {
    }

    public static void setConfigInt(int context, int key, int value) {
    }

    public static synchronized int createFilter(int context, String type) {
        filters.put(nextEffect, type);
        return nextEffect++;
    }

    public static synchronized void destroyFilter(int context, int filter) {
        filters.remove(filter);
        lookupTables.remove(filter);
    }

    public static synchronized int createAvatar(int context, String path, int mode) {
        return nextEffect++;
    }

    public static void destroyAvatar(int context, int avatar) {
    }

    public static void applyAvatar(int context, int avatar, OF_FrameData frameData) {
    }

    /** Every parameter here ranges over 0..1. */
    public static void getFilterParamfData(int context, int filter, int index, OF_Paramf out) {
        out.minVal = 0f;
        out.maxVal = 1f;
    }

    public static synchronized void setFilterParamf(int context, int filter, int index, float value) {
        params.put(filter + "/" + index, value);
    }

    public static synchronized float getFilterParamf(int context, int filter, int index) {
        Float value = params.get(filter + "/" + index);
        return value == null ? 0f : value;
    }

    public static synchronized void setLookupTable(int context, int filter, String path) {
        lookupTables.put(filter, path);
    }

    /** The newest live filter of the type, or 0. */
    public static synchronized int lastFilter(String type) {
        int last = 0;
        for (Map.Entry<Integer, String> filter : filters.entrySet()) {
            if (filter.getValue().equals(type)) {
                last = Math.max(last, filter.getKey());
            }
        }
        return last;
    }

    /** An effect's first filter is made with it; 0 on success, -1 for an unknown effect. */
    public static synchronized int getEffectInfo(int context, int effect, OF_EffectInfo info) {
        String path = effects.get(effect);
        if (path == null) {
            return -1;
        }
        Integer filter = effectFilters.get(effect);
        if (filter == null) {
            filter = createFilter(context, "EffectFilter");
            effectFilters.put(effect, filter);
        }
        info.version = 4;
        info.resPath = new java.io.File(path).getParent();
        info.filterCount = 1;
        info.filterList[0] = filter;
        info.paramfCount = 1;
        return 0;
    }

    public static void setEffectMirrorMode(int context, int effect, int mode) {
    }

    public static synchronized void setEffectParam(int context, int effect, int index, float value) {
        params.put("effect/" + effect + "/" + index, value);
    }

    public static synchronized float getEffectParam(int context, int effect, int index) {
        Float value = params.get("effect/" + effect + "/" + index);
        return value == null ? 1f : value;
    }

    public static void restartEffectAnimation(int context, int effect) {
    }

    public static int getRequiredFrameData(int context, int[] effects) {
        return 0;
    }

    /** 0 when the effect is loaded, else -1. */
    public static synchronized int applyEffect(int context, int effect, int inTexture, int inTarget, int outTexture,
                                               int outTarget, int unused, int x, int width, int height,
                                               OF_FrameData frameData) {
        return effects.containsKey(effect) ? 0 : -1;
    }

    public static synchronized int applyFilter(int context, int filter, int inTexture, int inTarget, int outTexture,
                                               int outTarget, int unused, int x, int width, int height,
                                               OF_FrameData frameData) {
        return filters.containsKey(filter) ? 0 : -1;
    }
}
