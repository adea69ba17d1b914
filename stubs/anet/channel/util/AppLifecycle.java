// Stand-in for the Umeng/ACCS network library (not served by any registry): the app's foreground state.
package anet.channel.util;

public final class AppLifecycle {
    private static volatile boolean foreground;

    private AppLifecycle() {}

    public static void onForeground() { foreground = true; }

    public static void onBackground() { foreground = false; }

    public static boolean isForeground() { return foreground; }
}
