/*
 * Serves as the SDK's entry point for hostname resolution. The static init stores the context and
 * identifiers in GslbConfig, creates the single instance, installs the task executor, starts the
 * async task manager and begins a cache load. destroy shuts the pool and manager down and clears
 * the instance. The first resolve on an instance lazily initialises and loads the cache store and
 * starts the monitors. Each resolve variant validates the host, consults an optional degradation
 * filter and delegates to the request manager.
 */
package com.yy.gslbsdk;

import android.content.Context;

import com.yy.gslbsdk.cache.CacheLoader;
import com.yy.gslbsdk.cache.CacheStore;
import com.yy.gslbsdk.request.RequestMgr;
import com.yy.gslbsdk.thread.AsynTaskMgr;
import com.yy.gslbsdk.thread.ThreadPoolMgr;
import com.yy.gslbsdk.util.DomainValidator;
import com.yy.gslbsdk.util.GslbConfig;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpDnsService {
    private DegradationFilter degradationFilter = null;
    private AtomicBoolean started = new AtomicBoolean(false);

    private static HttpDnsService instance;

    private void ensureStarted() {
        // The work runs once per instance. The flag is set only after the store init, the load and
        // the monitor start all complete, so an exception leaves it false and the next resolve
        // tries again.
        synchronized (started) {
            if (started.get()) {
                return;
            }

            CacheStore.getInstance().init(GslbConfig.context, GslbConfig.extra);
            CacheStore.getInstance().load(GslbConfig.context);

            AsynTaskMgr.INSTANCE.startMonitors();

            started.set(true);
        }
    }

    public synchronized static HttpDnsService init(Context context, String serviceId, ThreadPoolMgr.ITaskExecutor executor, String uid, String extras) {
        // Once an instance exists, later calls return it and ignore every argument, including a
        // null context.
        if (instance == null) {
            if (context == null) {
                throw new IllegalArgumentException("Context is null");
            }

            GslbConfig.context = context.getApplicationContext();
            // Null identifiers are stored as empty strings, so code reading GslbConfig never sees
            // null here.
            GslbConfig.appId = serviceId != null ? serviceId : "";
            GslbConfig.appKey = uid != null ? uid : "";
            GslbConfig.extra = extras != null ? extras : "";

            instance = new HttpDnsService();
            ThreadPoolMgr.getInstance().setExecutor(executor);
            AsynTaskMgr.INSTANCE.start();

            CacheLoader.getInstance().load();
        }

        return instance;
    }

    public synchronized static HttpDnsService getInstance() {
        return instance;
    }

    public synchronized static void destroy() {
        ThreadPoolMgr.getInstance().shutdown(200L);

        AsynTaskMgr.INSTANCE.stopMonitors();
        AsynTaskMgr.INSTANCE.stop();
        instance = null;
    }

    public void prefetch(final ArrayList<String> domains) {
        RequestMgr.getInstance().prefetch(domains, true);
    }

    public DnsResult resolve(String domain) {
        return resolve(domain, false);
    }

    public DnsResult resolve(String domain, boolean refresh) {
        return resolve(domain, refresh, true);
    }

    public DnsResult resolve(String domain, boolean refresh, boolean firstOnly) {
        ensureStarted();

        // An invalid host gets a default result with no addresses, TTL 5 and error code 0, and no
        // request is made.
        if (!DomainValidator.isValidHost(domain)) {
            return new DnsResult();
        }

        // Without a filter, degradation is always false.
        boolean degradation = degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(domain);
        // The third argument is the only difference from resolveSecondary, which passes true.
        return RequestMgr.getInstance().resolve(domain, degradation, false, false, refresh, firstOnly);
    }

    public DnsResult resolveSecondary(String domain) {
        return resolveSecondary(domain, false);
    }

    public DnsResult resolveSecondary(String domain, boolean refresh) {
        return resolveSecondary(domain, refresh, true);
    }

    public DnsResult resolveSecondary(String domain, boolean refresh, boolean firstOnly) {
        ensureStarted();

        if (!DomainValidator.isValidHost(domain)) {
            return new DnsResult();
        }

        boolean degradation = degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(domain);
        return RequestMgr.getInstance().resolve(domain, degradation, true, false, refresh, firstOnly);
    }

    /** Every address of the host, as getIpsByHost's callers read them. */
    public DnsResultInfo getIpsByHost(String host) {
        // The cache is checked before resolving, so the source shows whether an entry existed
        // before this call, not whether the resolve added one.
        boolean cached = CacheStore.getInstance().get(host, false) != null;
        // Passing firstOnly as false asks for the full address list instead of the first address
        // only.
        DnsResult result = resolve(host, false, false);
        DnsResultInfo info = new DnsResultInfo();
        info.mIps = result.ips;
        info.mErrorCode = result.errorCode;
        // Any host not cached beforehand is labelled local DNS, whichever path resolve actually
        // took.
        info.mDataSource = cached ? DnsResultInfo.SOURCE_CACHE : DnsResultInfo.SOURCE_LOCAL_DNS;
        return info;
    }

    public boolean isDebug() {
        return GslbConfig.debug;
    }

    public void setDebug(boolean isDebug) {
        GslbConfig.debug = isDebug;
    }

    public void setListener(GslbEvent.GslbEventListener listener) {
        GslbEvent.INSTANCE.setListener(listener);
    }

    public interface DegradationFilter {
        /**
         * Returning true sets the degradation flag that resolve passes to the request manager for
         * this host.
         */
        public boolean shouldDegradeHttpDNS(String hostname);
    }
}
