/*
 * Supplies native code with a device id and server addresses, backed by SharedPreferences and the
 * HTTP DNS service. init must run first, because it opens the per-app preference file and starts
 * the secondary lookup that dnsResolve consumes. dnsStoreFlush saves an address list for
 * dnsStoreLoad to read back.
 */
package com.syroren._internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.syroren.Hummer;
import com.yy.gslbsdk.HttpDnsService;
import com.yy.gslbsdk.DnsResult;

import java.util.UUID;

public class GSLBProxy {
    static GSLBProxy instance = null;

    static {
        instance = new GSLBProxy();
    }

    private SharedPreferences sharedPref;
    /**
     * Static, so it is shared by every GSLBProxy, and init on any instance sets it.
     */
    private static HttpDnsService mGSLB = null;
    private DnsResult mDnsResult = null;
    private String hdid;

    /**
     * Reads the stored id once. When none is stored, it generates a 32-hex-character id from a
     * random UUID and saves it, then caches it in the field for later calls.
     */
    byte[] hdid() {
        if (hdid == null) {
            hdid = sharedPref.getString("hdid", "");
            try {
                if (hdid.isEmpty()) {
                    hdid = UUID.randomUUID().toString().replace("-", "");
                    storeHdId();
                }
            } catch (Throwable e) {
                return hdid.getBytes();
            }
        }
        return hdid.getBytes();
    }

    public String[] dnsResolve(byte[] host) {
        if (Hummer.lbsServerIP != null) {
            return new String[] {Hummer.lbsServerIP};
        }
        String[] ips = new String[]{};
        // Uses the cached mGSLB.resolveSecondary result when it holds addresses, otherwise a direct
        // mGSLB.resolve lookup. Either way a new resolveSecondary result is cached for the next call.
        if (mDnsResult == null || mDnsResult.ips == null || mDnsResult.ips.length == 0) {
            DnsResult dnsAliYun = mGSLB.resolve(new String(host), true);
            if (dnsAliYun != null && dnsAliYun.ips != null) {
                ips = dnsAliYun.ips;
            }
        } else {
            ips = mDnsResult.ips;
        }
        mDnsResult = mGSLB.resolveSecondary(new String(host));
        return ips;
    }

    public String[] dnsStoreLoad() {
        if (Hummer.lbsServerIP != null) {
            return new String[] {Hummer.lbsServerIP};
        }
        String ips = "";
        ips = sharedPref.getString("ipskey", "");
        if (ips == null || ips.isEmpty()) {
            return new String[]{};
        }
        // Splits on the literal '|' that dnsStoreFlush writes. String.split drops the trailing
        // empty element, so "a|b|" gives {"a","b"}.
        return ips.split("\\|");
    }

    /**
     * Appends '|' after each address, so {"a","b"} becomes "a|b|". Returns 0 if the synchronous
     * commit succeeds and -1 if it fails.
     */
    public int dnsStoreFlush(String[] ips) {
        StringBuilder allIps = new StringBuilder("");
        for (int index = 0; index < ips.length; index++) {
            allIps.append(ips[index]);
            allIps.append("|");
        }
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("ipskey", allIps.toString());
        if (!editor.commit())
            return -1;
        return 0;
    }

    private void storeHdId() {
        if (hdid == null || hdid.isEmpty())
            return;
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("hdid", hdid);
        editor.commit();
    }

    public void init(Context context, long appId) {
        // The file name is the app id followed by "hydra", so appId 42 gives "42hydra".
        sharedPref = context.getSharedPreferences(String.valueOf(appId) + "hydra", Context.MODE_PRIVATE);
        mGSLB = HttpDnsService.getInstance();
        dnsAsync();
    }

    private void dnsAsync() {
        mDnsResult = mGSLB.resolveSecondary(new String("aplbs.service.example"));
    }
}
