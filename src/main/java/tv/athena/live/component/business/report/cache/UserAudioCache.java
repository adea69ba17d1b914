/*
 * Keeps one user's chunks in arrival order, with running byte and duration totals. append adds at
 * the tail, and discardExpired removes from the head while chunks are at or before the cutoff.
 * read joins the chunks newer than a given time into one array. Only append and removeOldest
 * change totalBytes, totalDuration and the global CacheConfig.cachedBytes, and they keep all three
 * in step.
 */
package tv.athena.live.component.business.report.cache;

import java.util.LinkedList;
import java.util.ListIterator;

public class UserAudioCache {
    // 一段连续的该用户音频数据
    // 保证从旧到新顺序排列
    private LinkedList<AudioChunk> chunks;
    // 当前所有数据总长度
    private int totalBytes;
    // 当前所有数据总时长
    private long totalDuration;

    public UserAudioCache() {
        chunks = new LinkedList<>();
    }

    // 新增一块音频数据
    public synchronized void append(byte[] data, long timestamp, long duration) {
        if (data == null || data.length <= 0) {
            return;
        }

        AudioChunk chunk = AudioChunk.create(data, timestamp, duration);
        // 新的数据存到尾部
        chunks.addLast(chunk);
        totalBytes += data.length;
        totalDuration += duration;
        CacheConfig.cachedBytes += data.length;
    }

    // 丢弃已经过期的数据
    public synchronized void discardExpired(long expireTime) {
        // Relies on timestamps rising from head to tail, and stops at the first chunk newer than
        // the cutoff.
        for (;;) {
            AudioChunk chunk = chunks.peekFirst();
            if (chunk == null) {
                break;
            }
            if (chunk.timestamp > expireTime) {
                break;
            }

            removeOldest();
        }
    }

    // 取一段时间内的音频数据
    public synchronized byte[] read(long time) {
        // Chunks that sum to under 1000 in duration give nothing, even when they are recent.
        if (chunks.isEmpty() || totalDuration < 1000) {
            return null;
        }

        // The output is capped at 1048576 bytes. For example, 3000000 cached bytes give a
        // 1048576-byte buffer.
        int maxOut = totalBytes > 1024 * 1024 ? 1024 * 1024 : totalBytes;
        byte[] buffer = new byte[maxOut];
        int position = 0;

        ListIterator<AudioChunk> iterator = chunks.listIterator();
        while (iterator.hasNext()) {
            AudioChunk chunk = iterator.next();
            if (chunk == null) {
                continue;
            }
            // Copying runs oldest first, so when the cap is hit it is the newest eligible chunks
            // that are left out.
            if (chunk.timestamp <= time) {
                continue;
            }

            byte[] data = chunk.data;
            if (data == null || data.length <= 0) {
                continue;
            }

            // 已达到最大体积
            if (buffer.length - position < data.length) {
                break;
            }

            System.arraycopy(data, 0, buffer, position, data.length);
            position += data.length;
        }

        // Returns null when no chunk is newer than time.
        if (position == 0) {
            return null;
        }
        // The result is trimmed to the copied length. For example, 400000 bytes copied into a
        // 1048576-byte buffer come back as a 400000-byte array.
        if (position < buffer.length) {
            byte[] result = new byte[position];
            System.arraycopy(buffer, 0, result, 0, result.length);
            return result;
        }

        return buffer;
    }

    private synchronized void removeOldest() {
        AudioChunk chunk = chunks.removeFirst();
        if (chunk == null) {
            return;
        }
        if (chunk.data != null) {
            totalBytes -= chunk.data.length;
            CacheConfig.cachedBytes -= chunk.data.length;
        }
        totalDuration -= chunk.duration;

        // recycle zeroes the chunk's fields, so it must come after the totals have been reduced.
        chunk.recycle();
    }

}
