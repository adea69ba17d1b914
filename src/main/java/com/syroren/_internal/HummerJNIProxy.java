/*
 * Bridges the Java API and the native libraries. Static native methods carry calls down, and small
 * proxy classes receive native callbacks and turn them into the public callback types.
 * DelegateProxy also records the connection state that Hummer.getState returns. For both login and
 * RPC completions, status code 200 means success, and any other code becomes a Code passed to
 * onFailed.
 */
package com.syroren._internal;

import android.util.Log;

import com.syroren.Code;
import com.syroren.Data;
import com.syroren.DigitGroup;
import com.syroren.Hummer;
import com.syroren.Hydra;
import com.syroren.Message;
import com.syroren.ServiceId;
import com.syroren.Token;

import java.util.HashMap;
import java.util.List;

public class HummerJNIProxy {

    static {
        // Both libraries load once, medusa first, when the class initialises, and initialisation
        // throws an error if either cannot be found.
        System.loadLibrary("medusa");
        System.loadLibrary("hydra");
    }

    /**
     * Starts as Unavailable and changes only when DelegateProxy.onStateChange runs.
     */
    public static Hummer.State state = Hummer.State.Unavailable;

    public static native void jniInit(long appid, String cid, Object delegate, Object gslb);

    public static native void jniDeinit();

    public static native void setLogger(LoggerProxy logger);

    public static native void jniLogin(long appid, Token.Provider tp, CompletionProxy completion);
    public static native void jniLogout();


    public static native void jniSubscribe(List<String> group);

    public static native void jniSubscribeDGroups(List<DigitGroup> group);

    public static native void jniUnsubscribe(List<String> group);

    public static native void jniUnsubscribeDGroups(List<DigitGroup> group);

    public static native void addHydraListener(HydraListenerProxy proxy);

    public static native void removeHydraListener(HydraListenerProxy proxy);

    public static native void jniRPC(ServiceId serviceId, Message request, RPCCompletionProxy proxy);


    public static class DelegateProxy {
        private Hummer.Delegate delegate;

        public DelegateProxy(Hummer.Delegate delegat) {
            this.delegate = delegat;
        }

        /**
         * Native code passes states as ordinals of Hummer.State, so 4 maps to LogedIn. The stored
         * state is updated before the delegate is called, so getState already returns the new
         * value inside onStateChanged.
         */
        void onStateChange(int oldState, int state) {
            HummerJNIProxy.state = Hummer.State.values()[state];
            if (delegate != null) {
                delegate.onStateChanged(Hummer.State.values()[oldState], Hummer.State.values()[state]);
            }
        }

        void onKickoff(int code, String content) {
            if (delegate != null) {
                delegate.onKickoff(code, content);
            }
        }
    }

    public static class CompletionProxy {
        private Hummer.Completion completion;

        public CompletionProxy(Hummer.Completion completion) {
            this.completion = completion;
        }

        /**
         * Code 200 calls onSuccess. Any other code, for example 401, is wrapped with its text in a
         * Code for onFailed.
         */
        void onComplete(int code, String content) {
            if (code == 200) {
                this.completion.onSuccess();
            } else {
                this.completion.onFailed(new Code(code, content));
            }
        }
    }

    public static class RPCCompletionProxy {
        private Hydra.RPCCompletion completion;
        private ServiceId serviceId;
        private Message requestMessage;

        public RPCCompletionProxy(ServiceId id, Message request, Hydra.RPCCompletion completion) {
            this.serviceId = id;
            this.requestMessage = request;
            this.completion = completion;
        }

        /**
         * On success a reply message is built only when a body arrived, otherwise onSuccess gets
         * null, and the native headers are not copied into it. On failure the stored request is
         * passed back together with the Code.
         */
        public void onComplete(int requestSeq, int code, String content, String context, HashMap<String, String> headers, String proto, byte[] body) {

            if (code == 200) {
                Message message = null;
                if (body != null) {
                    Data data = new Data(proto, body);
                    message = new Message(context, null, data);
                }
                this.completion.onSuccess(requestSeq, serviceId, message);
            } else {
                this.completion.onFailed(requestSeq, serviceId, new Code(code, content), requestMessage);
            }
        }
    }

    /**
     * Implemented by HydraListenerHolders. The three overloads carry direct, topic and digit-group
     * messages as flat fields.
     */
    public interface HydraListenerProxy {
        void onRecv(String serviceName, String instName, String context, HashMap<String, String> headers, String proto, byte[] dataBody);

        void onRecv(String serviceName, String instName, String topic, String context, HashMap<String, String> headers, String proto, byte[] dataBody);

        void onRecv(String serviceName, String instName, long type, long id, String context, HashMap<String, String> headers, String proto, byte[] dataBody);

    }

    public static class LoggerProxy {
        Hummer.Logger logger;

        public LoggerProxy(Hummer.Logger logger) {
            this.logger = logger;
        }

        /**
         * Maps native levels 0 to 4 onto the Android priorities VERBOSE to ERROR. Any other value
         * falls back to INFO, so 7 becomes Log.INFO, which is 4.
         */
        public void log(int varLevel, String content) {
            int level = Log.INFO;

            switch (varLevel) {
                case 0:
                    level = Log.VERBOSE;
                    break;
                case 1:
                    level = Log.DEBUG;
                    break;
                case 2:
                    level = Log.INFO;
                    break;
                case 3:
                    level = Log.WARN;
                    break;
                case 4:
                    level = Log.ERROR;
                    break;
                default:
                    break;
            }

            logger.log(level, content);
        }
    }

    /**
     * Wraps the public logger so its log calls receive Android priorities instead of native
     * levels.
     */
    public static void setLogger(Hummer.Logger logger) {
        setLogger(new LoggerProxy(logger));
    }

}
