/*
 * Singleton front end for messaging. rpc sends a request to a service and reports the reply
 * through an RPCCompletion, while the subscribe methods pass group lists straight to native code.
 * Received messages reach the listeners registered here through HydraListenerHolders, which
 * Hummer.init registers with native code, so listeners added before or after init are all reached.
 */
package com.syroren;

import com.syroren._internal.HummerJNIProxy;
import com.syroren._internal.HydraListenerHolders;

import java.util.List;

public class Hydra {

    private static Hydra hydra = new Hydra();

    public static Hydra hydra() {
        return hydra;
    }

    public interface Listener {
        void onRecv(ServiceId serviceId, String topic, Message message);

        void onRecv(ServiceId serviceId, Message message);

        void onRecv(ServiceId serviceId, DigitGroup digitGroup, Message message);
    }

    public interface RPCCompletion {
        void onSuccess(int requestSeq, ServiceId serviceId, Message response);

        void onFailed(int requestSeq, ServiceId serviceId, Code code, Message request);
    }

    public void rpc(ServiceId s, Message m, RPCCompletion c) {
        // The proxy keeps the service id and the request, so a failure callback can hand the
        // original request back to the caller.
        HummerJNIProxy.RPCCompletionProxy rpccp = new HummerJNIProxy.RPCCompletionProxy(s, m, c);
        HummerJNIProxy.jniRPC(s, m, rpccp);
    }

    public void subscribeStrGroups(List<String> groups) {
        HummerJNIProxy.jniSubscribe(groups);
    }

    public void subscribeDigitGroups(List<DigitGroup> dgroups) {
        HummerJNIProxy.jniSubscribeDGroups(dgroups);
    }

    public void unsubscribeStrGroups(List<String> groups) {
        HummerJNIProxy.jniUnsubscribe(groups);
    }

    public void unsubscribeDigitGroups(List<DigitGroup> dgroups) {
        HummerJNIProxy.jniUnsubscribeDGroups(dgroups);
    }

    public void addListener(Listener listener) {
        HydraListenerHolders.getInstance().addListener(listener);
    }

    public void removeListener(Listener listener) {
        HydraListenerHolders.getInstance().removeListener(listener);
    }

    /**
     * Private, so hydra() is the only way to get an instance.
     */
    private Hydra() {

    }
}
