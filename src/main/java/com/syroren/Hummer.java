/*
 * Static entry point that sets up the client and forwards sign-in calls to native code. init wraps
 * the delegate, makes sure the HTTP DNS service exists, prepares a GSLBProxy, starts the native
 * layer, and then registers the shared listener holder that fans out incoming messages. login
 * wraps the completion so native code can report the result, and getState reads the state that
 * native callbacks last stored.
 */
package com.syroren;

import android.content.Context;

import com.syroren._internal.GSLBProxy;
import com.syroren._internal.HummerJNIProxy;
import com.syroren._internal.HydraListenerHolders;
import com.yy.gslbsdk.HttpDnsService;

public class Hummer{
    public enum State {
        Unavailable,  // 不可用
        Connecting,   // 连接中                          
        Anonymous,    // 匿名连接成功                      
        LoggingIn,    // 登陆中  
        LogedIn       // 登陆成功                     
    }

    public interface Completion {
        void onSuccess();

        void onFailed(Code code);
    }

    public interface Delegate {
        void onStateChanged(State oldState, State newState);

        void onKickoff(int code, String content);
    }

    public static String lbsServerIP;

    public static void init(Context c, long appId, String cid, Delegate delegate) {
        HummerJNIProxy.DelegateProxy dp = new HummerJNIProxy.DelegateProxy(delegate);
        // HTTP DNS is initialised only when no instance exists yet, so one the app has already set
        // up is kept.
        if (HttpDnsService.getInstance() == null)
            HttpDnsService.init(c, "YOUR_APP_ID", null, "", "");
        new GSLBProxy().init(c, appId);
        HummerJNIProxy.jniInit(appId, cid, dp, new GSLBProxy());
        HummerJNIProxy.addHydraListener(HydraListenerHolders.getInstance());
    }

    public static void deInit() {
        HummerJNIProxy.jniDeinit();
    }

    public static void login(long appid, Token.Provider tokenProvider, Completion completion) {
        HummerJNIProxy.CompletionProxy cp = new HummerJNIProxy.CompletionProxy(completion);
        HummerJNIProxy.jniLogin(appid, tokenProvider, cp);
    }

    public static void logout() {
        HummerJNIProxy.jniLogout();
    }

    public interface Logger {
        void log(int level, String content);
    }

    public static void setLogger(Logger logger) {
        HummerJNIProxy.setLogger(logger);
    }

    public static State getState() {
        return HummerJNIProxy.state;
    }

    /**
     * When this is non-null, GSLBProxy.dnsResolve and dnsStoreLoad return only this address and
     * skip their own lookups.
     */
    public static void setLBSServerIP(String ip) {
        lbsServerIP = ip;
    }
}
