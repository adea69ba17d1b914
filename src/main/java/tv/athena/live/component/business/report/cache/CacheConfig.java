/*
 * Shared settings and a single byte counter covering every room's and user's cached audio.
 */
package tv.athena.live.component.business.report.cache;

public class CacheConfig {
    /**
     * 缓存多久的数据
     */
    public static long expireMillis = 20 * 1000;
    /**
     * 以字节为单位的缓存大小
     */
    public static long cachedBytes = 0;
}
