/*
 * Fans every statistics call out to a set of IMomentStatisticsSvc back ends held in one
 * process-wide instance. The singleton is built lazily through a holder class, and its constructor
 * registers a HiidoStatisticsService, so that back end is present from the first getInstance call.
 * More back ends join through addService, keyed by name in a concurrent map; a null name or one
 * already taken is ignored. Each interface method walks the current values and forwards its
 * arguments unchanged, in the map's iteration order, which is not guaranteed to be registration
 * order.
 */
package com.duowan.momentmodule.util.statistics;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class CompositeStatisticsSvc implements IMomentStatisticsSvc {

    /**
     * Keyed by service name; a ConcurrentHashMap, so the forwarding loops can iterate while
     * another thread registers a service without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, IMomentStatisticsSvc> services = new ConcurrentHashMap<>();

    private CompositeStatisticsSvc() {
        addService(new HiidoStatisticsService());
    }

    /**
     * Holder idiom: the JVM initialises this class on the first getInstance call, exactly once and
     * under its class-init lock, so no explicit synchronisation is needed.
     */
    private static class SingletonHolder {
        private static final CompositeStatisticsSvc INSTANCE = new CompositeStatisticsSvc();
    }

    public static CompositeStatisticsSvc getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Uses the decimal hashCode as the name, e.g. 12345 becomes "12345"; a second service whose
     * hashCode matches an existing key is not added.
     */
    public void addService(IMomentStatisticsSvc statisticsSvc) {
        String name = statisticsSvc.hashCode() + "";
        addService(name, statisticsSvc);
    }

    public void addService(String name, IMomentStatisticsSvc statisticsSvc) {
        // The first registration under a name wins; later ones with the same name return without
        // replacing it.
        if (name == null || services.get(name) != null) {
            return;
        }
        services.put(name, statisticsSvc);
    }


    @Override
    public void onEvent(Context context, String eventID) {
        // With no services registered the call does nothing.
        if (services.size() > 0) {
            for (IMomentStatisticsSvc statisticsSvc : services.values()) {
                if (statisticsSvc == null) continue;
                statisticsSvc.onEvent(context, eventID);
            }
        }
    }

    @Override
    public void onEvent(Context context, String eventID, String label) {
        if (services.size() > 0) {
            for (IMomentStatisticsSvc statisticsSvc : services.values()) {
                if (statisticsSvc == null) continue;
                statisticsSvc.onEvent(context, eventID, label);
            }
        }
    }

    @Override
    public void onEvent(String eventID, String label, HashMap<String, String> extrainfo) {
        if (services.size() > 0) {
            for (IMomentStatisticsSvc statisticsSvc : services.values()) {
                if (statisticsSvc == null) continue;
                statisticsSvc.onEvent(eventID, label, extrainfo);
            }
        }
    }

    @Override
    public void onResume(Context context) {
        if (services.size() > 0) {
            for (IMomentStatisticsSvc statisticsSvc : services.values()) {
                if (statisticsSvc == null) continue;
                statisticsSvc.onResume(context);
            }
        }
    }

    @Override
    public void onPause(Context context) {
        if (services.size() > 0) {
            for (IMomentStatisticsSvc statisticsSvc : services.values()) {
                if (statisticsSvc == null) continue;
                statisticsSvc.onPause(context);
            }
        }
    }

    @Override
    public void hiidoOnResume(int identity, String pageIdentity) {
        if (services.size() > 0) {
            for (IMomentStatisticsSvc statisticsSvc : services.values()) {
                if (statisticsSvc == null) continue;
                statisticsSvc.hiidoOnResume(identity, pageIdentity);
            }
        }
    }

    @Override
    public void hiidoOnPause(String pageIdentity) {
        if (services.size() > 0) {
            for (IMomentStatisticsSvc statisticsSvc : services.values()) {
                if (statisticsSvc == null) continue;
                statisticsSvc.hiidoOnPause(pageIdentity);
            }
        }
    }
}
