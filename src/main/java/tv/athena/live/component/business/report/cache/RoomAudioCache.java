/*
 * Holds one UserAudioCache per user in a room and prunes them on a timer. Each non-empty addAudio
 * first drops that user's expired chunks, then appends the new one stamped with the current time.
 * It also arms a single delayed task that prunes every user after expireMillis. The Handler is
 * made in the constructor, so this class must be built on a thread with a Looper, and the task
 * runs on that thread.
 */
package tv.athena.live.component.business.report.cache;

import android.os.Handler;

import java.util.HashMap;

import tv.athena.live.utils.AthliveLog;

public class RoomAudioCache {
    // 该房间下的所有用户的缓存音频
    private HashMap<Long, UserAudioCache> userCaches;

    public RoomAudioCache() {
        userCaches = new HashMap<>();
        handler = new Handler();
    }

    // 新增一块用户的音频数据
    public void addAudio(Long uid, byte[] data, long duration) {
        UserAudioCache cache = userCaches.get(uid);
        if (cache == null) {
            cache = new UserAudioCache();
            synchronized (this) {
                userCaches.put(uid, cache);
            }

            AthliveLog.logInfo("RoomCachedAudio", "cache user " + uid);
        }
        long now = System.currentTimeMillis();
        if (data != null && data.length > 0) {
            // Pruning first keeps the user's list inside the window. With 20000 ms and now =
            // 50000, chunks stamped 30000 or earlier are removed.
            cache.discardExpired(now - CacheConfig.expireMillis);
            cache.append(data, now, duration);
            // The timer is re-armed only while audio keeps arriving; once data stops, at most one
            // more pass runs.
            scheduleDiscard();
        }
    }

    // 拉取某用户指定时刻之后的音频数据
    public byte[] getUserAudio(long uid, long time) {
        UserAudioCache userCache = userCaches.get(uid);
        if (userCache != null) {
            return userCache.read(time);
        }

        return null;
    }

    // 拉取该房间下所有用户指定时刻之后的音频数据
    public synchronized HashMap<Long, byte[]> getRoomAudio(long time) {
        HashMap<Long, byte[]> data = new HashMap<>();

        for (HashMap.Entry<Long, UserAudioCache> entry : userCaches.entrySet()) {
            byte[] cache = entry.getValue().read(time);
            if (cache != null) {
                data.put(entry.getKey(), cache);
            }
        }

        return data;
    }

    // 定时丢弃过期数据
    private boolean discardScheduled;
    private Handler handler;
    private Runnable discardTask = new Runnable() {
        @Override
        public void run() {
            discardExpired();
            // The flag is cleared after pruning, so the next addAudio arms the task again.
            discardScheduled = false;
        }
    };

    public void cancelDiscard() {
        handler.removeCallbacks(discardTask);
        discardScheduled = false;
    }

    private synchronized void discardExpired() {
        long expireTime = System.currentTimeMillis() - CacheConfig.expireMillis;
        for (UserAudioCache cache : userCaches.values()) {
            cache.discardExpired(expireTime);
        }

        AthliveLog.logInfo("AudioCacheService", "after discardExpiredData, cached size: " + CacheConfig.cachedBytes);
    }

    /**
     * At most one task is ever pending; later chunks do not post another.
     */
    private void scheduleDiscard() {
        if (discardScheduled) {
            return;
        }
        handler.postDelayed(discardTask, CacheConfig.expireMillis);
        discardScheduled = true;
    }

}
