// Stand-in for the JPush SDK (not served by any registry): only the members the app calls.
package cn.jiguang.api;

public final class JCoreManager {
    private static boolean debugMode;

    private JCoreManager() {}

    public static void setDebugMode(boolean debug) { debugMode = debug; }

    public static boolean isDebugMode() { return debugMode; }
}
