/*
 * Returns the first non-loopback IPv4 address across the device's network interfaces, in the order
 * the system lists them. If none matches or the lookup throws, it returns an empty string.
 */
package tv.athena.live.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * This device's IPv4 address on its network, or "" when it has none.
 */
public final class IpUtils {
    private IpUtils() {
    }

    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Errors from listing interfaces, such as a SocketException, are logged and not
            // rethrown.
            AthliveLog.logInfo("IpUtils", "getIpAddress " + e);
        }
        return "";
    }
}
