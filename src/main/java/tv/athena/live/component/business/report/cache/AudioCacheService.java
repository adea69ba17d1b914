/*
 * A process-wide singleton that keeps one RoomAudioCache per room id. Every public method is
 * synchronized on the enum constant, so the audio callback's writes and a report's reads never
 * touch the map at the same time. A room's entry is created on its first chunk and removed only by
 * clearRoomCache, which also cancels that room's pending discard task.
 */
package tv.athena.live.component.business.report.cache;

import android.text.TextUtils;

import java.util.HashMap;

import tv.athena.live.utils.AthliveLog;

public enum AudioCacheService {
    INSTANCE;

    private static final String TAG = "AudioCacheService";

    /**
     * Keyed by room id text. It never holds "", because cacheAudioData returns early on an empty
     * id.
     */
    private HashMap<String, RoomAudioCache> mAudioData = new HashMap<>();

    public synchronized void cacheAudioData(String roomId, Long uid, byte[] data, long duration) {
        AthliveLog.logInfo(TAG, "cacheAudioData roomId: " + roomId + ", uid: " + uid + ", duration: " + duration);
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        RoomAudioCache cache = mAudioData.get(roomId);
        if (cache == null) {
            cache = new RoomAudioCache();
            // The room entry is created before addAudio checks the data, so even a null or empty
            // first chunk creates it.
            mAudioData.put(roomId, cache);

            AthliveLog.logInfo(TAG, "cache room " + roomId);
        }

        cache.addAudio(uid, data, duration);
        AthliveLog.logInfo(TAG, "after cache, cached size: " + CacheConfig.cachedBytes);
    }

    /**
     * time is an epoch-millisecond cutoff: only chunks stamped strictly after it are returned. An
     * unknown room gives null.
     */
    public synchronized byte[] getCachedUserAudio(String roomId, long uid, long time) {
        RoomAudioCache roomCache = mAudioData.get(roomId);
        if (roomCache != null) {
            byte[] cache = roomCache.getUserAudio(uid, time);
            AthliveLog.logInfo(TAG, "after getusercache, cached size: " + CacheConfig.cachedBytes);
            return cache;
        }

        return null;
    }

    public synchronized void clearRoomCache(String roomId) {
        AthliveLog.logInfo(TAG, "clear room cahce, roomId: " + roomId);

        RoomAudioCache cache = mAudioData.remove(roomId);
        if (cache != null) {
            // Cancelling stops the handler from running the discard task for a room this map no
            // longer holds.
            cache.cancelDiscard();
        }
    }

    /**
     * An unknown room gives null, but a known room with no readable audio gives an empty map.
     */
    public synchronized HashMap<Long, byte[]> getRoomCachedAudio(String roomId, long time) {
        RoomAudioCache roomCache = mAudioData.get(roomId);
        if (roomCache != null) {
            HashMap<Long, byte[]> cache = roomCache.getRoomAudio(time);
            AthliveLog.logInfo(TAG, "after getroomcache, cached size: " + CacheConfig.cachedBytes);
            return cache;
        }

        return null;
    }
}
