package com.syroren.im._internals;

import android.content.Context;

import com.syroren.im._internals.shared.DispatchQueue;

import java.lang.ref.WeakReference;

/** What the SDK shares once HMR.init ran: the app, its id, the region opened in, and the work queue. */
public final class HMRContext {
    /** A region "area/type/name" (one word names all three). */
    public static final class Region {
        public final String area;
        public final String type;
        public final String name;

        private Region(String area, String type, String name) {
            this.area = area;
            this.type = type;
            this.name = name;
        }

        public static Region make(String region) {
            String[] parts = region == null ? new String[]{""} : region.split("/");
            return parts.length >= 3 ? new Region(parts[0], parts[1], parts[2])
                    : new Region(parts[0], parts[0], parts[parts.length - 1]);
        }

        @Override
        public String toString() {
            return area + "/" + type + "/" + name;
        }
    }

    public static final DispatchQueue work = new DispatchQueue(new DispatchQueue.WorkerHandler("hmr_work"));
    public static volatile Long appId;
    public static volatile WeakReference<Context> appContext;
    public static volatile Region region;
    /** Set in a build that opens through Hydra as the channel owner. */
    public static volatile boolean qsVersion;

    private HMRContext() {
    }

    public static Context getAppContext() {
        return appContext == null ? null : appContext.get();
    }

    public static long getAppId() {
        return appId == null ? 0 : appId;
    }

    public static boolean isQSVersion() {
        return qsVersion;
    }
}
