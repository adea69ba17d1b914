/*
 * Holds one cached audio buffer with its arrival time and duration. A free list of at most 10
 * recycled instances cuts allocations. create fills a pooled or new instance, and recycle clears
 * it and pushes it back; both pool operations are guarded by sPoolLock.
 */
package tv.athena.live.component.business.report.cache;

/**
 * 一块音频数据
 */
public class AudioChunk {
    /**
     * 音频数据
     */
    public byte[] data;
    /**
     * 时间戳
     */
    public long timestamp;
    /**
     * 音频数据的时长
     */
    public long duration;

    /**
     * Head of the free list, which is linked through nextInPool.
     */
    private static AudioChunk sPool;
    private static final Object sPoolLock = new Object();
    private static int sPoolSize = 0;
    private AudioChunk nextInPool;

    public static AudioChunk obtain() {
        synchronized (sPoolLock) {
            if (sPool != null) {
                AudioChunk chunk = sPool;
                sPool = sPool.nextInPool;
                chunk.nextInPool = null;
                sPoolSize--;
                return chunk;
            }
        }
        // With an empty pool, a new instance is allocated outside the lock.
        return new AudioChunk();
    }

    public static AudioChunk create(byte[] data, long timestamp, long duration) {
        AudioChunk chunk = obtain();
        chunk.data = data;
        chunk.timestamp = timestamp;
        chunk.duration = duration;
        return chunk;
    }

    /**
     * After recycle the chunk may be handed out again by obtain, so the caller must drop it. Once
     * the pool holds 10, the chunk is simply left for the collector.
     */
    public void recycle() {
        data = null;
        timestamp = 0;
        duration = 0;
        synchronized (sPoolLock) {
            if (sPoolSize < 10) {
                nextInPool = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
