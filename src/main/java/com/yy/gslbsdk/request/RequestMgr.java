package com.yy.gslbsdk.request;

import com.yy.gslbsdk.DnsResult;
import com.yy.gslbsdk.GslbEvent;
import com.yy.gslbsdk.cache.CacheStore;
import com.yy.gslbsdk.control.TtlController;
import com.yy.gslbsdk.thread.ThreadPoolMgr;
import com.yy.gslbsdk.util.GslbConfig;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers host names from the cache, else from this machine's resolver (the HTTP DNS server
 * cannot be had). errorCode: 0 resolved, 1 from an expired cache entry, 3 not resolved.
 */
public class RequestMgr {
    public static final int OK = 0;
    public static final int STALE = 1;
    public static final int FAILED = 3;
    private static final RequestMgr INSTANCE = new RequestMgr();

    public static RequestMgr getInstance() {
        return INSTANCE;
    }

    public void prefetch(final List<String> domains, boolean async) {
        // Works on a copy, so changes to domains during the loop do not matter.
        for (final String domain : new ArrayList<>(domains)) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    lookup(domain);
                }
            };
            // When async, each domain goes to the pool as its own task. Otherwise they resolve one
            // after another on this thread.
            if (async) {
                ThreadPoolMgr.getInstance().addTask(task);
            } else {
                task.run();
            }
        }
    }

    private String[] lookup(String domain) {
        // LinkedHashSet drops duplicate addresses and keeps the resolver's order.
        Set<String> ips = new LinkedHashSet<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                ips.add(address.getHostAddress());
            }
        } catch (Exception e) {
            GslbEvent.INSTANCE.onMessage("resolve " + domain + " failed: " + e.getMessage());
        }
        // Every lookup is reported here, whether it succeeded or failed.
        TtlController.getInstance().pushResult(!ips.isEmpty());
        String[] result = ips.toArray(new String[0]);
        // Empty answers are not cached, so a failure leaves any older entry in place.
        if (result.length > 0) {
            CacheStore.getInstance().put(domain, result, GslbConfig.ttl);
        }
        return result;
    }

    /**
     * degradation: skip the cache and ask the system resolver. secondary: an expired cached
     * answer is given at once and refreshed in the background, as is any cached answer with
     * asyncRefresh. syncRefresh: ask again even when cached.
     */
    public DnsResult resolve(final String domain, boolean degradation, boolean secondary, boolean asyncRefresh,
                             boolean syncRefresh, boolean firstOnly) {
        // degradation and syncRefresh both go straight to lookup. Otherwise secondary lets an
        // expired entry through.
        DnsResult result = degradation || syncRefresh ? null : CacheStore.getInstance().get(domain, secondary);
        if (result != null) {
            // ttl 0 covers both expired entries and ones with under a second left. Either way it
            // is reported as STALE and refreshed in the background.
            if (result.ttl == 0 || asyncRefresh) {
                result.errorCode = result.ttl == 0 ? STALE : OK;
                prefetch(java.util.Collections.singletonList(domain), true);
            }
        } else {
            result = new DnsResult();
            // A fresh lookup reports the configured ttl, not the time left on any entry.
            result.ttl = GslbConfig.ttl;
            result.ips = lookup(domain);
            result.errorCode = result.ips.length > 0 ? OK : FAILED;
        }
        // Keeps only the first address, in the resolver's order for fresh lookups.
        if (firstOnly && result.ips.length > 1) {
            result.ips = new String[]{result.ips[0]};
        }
        return result;
    }
}
