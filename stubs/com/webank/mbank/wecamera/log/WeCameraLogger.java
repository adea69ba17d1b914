// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): its log hook.
package com.webank.mbank.wecamera.log;

public class WeCameraLogger {
    public interface LoggerProxy {
        void log(int priority, String tag, String msg);
    }

    private static LoggerProxy proxy;

    public static void setLoggerProxy(LoggerProxy loggerProxy) {
        proxy = loggerProxy;
    }
}
