/*
 * Single registry of Hydra listeners that native code calls when a message arrives. Each onRecv
 * overload rebuilds the service id and the message from flat fields, then calls the matching
 * Listener overload on every registered listener. The set itself is the lock, so adding or
 * removing a listener waits until any delivery in progress finishes.
 */
package com.syroren._internal;

import com.syroren.Data;
import com.syroren.DigitGroup;
import com.syroren.Hydra;
import com.syroren.Message;
import com.syroren.ServiceId;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class HydraListenerHolders implements HummerJNIProxy.HydraListenerProxy {
    /**
     * A HashSet, so adding the same listener twice registers it only once, and the delivery order
     * is unspecified.
     */
    private Set<Hydra.Listener> listeners;
    private static HydraListenerHolders instance;

    static {
        instance = new HydraListenerHolders();
    }

    @Override
    public void onRecv(String serviceName, String instName, String topic, String context, HashMap<String, String> headers, String proto, byte[] dataBody) {
        // Each listener gets its own ServiceId, Data and Message objects, because they are built
        // inside the loop.
        synchronized (listeners) {
            for(Hydra.Listener l : listeners) {
                ServiceId serviceId = new ServiceId(serviceName, instName);
                Data data = new Data(proto, dataBody);
                Message message = new Message(context, headers, data);
                l.onRecv(serviceId, topic, message);
            }
        }
    }

    @Override
    public void onRecv(String serviceName, String instName, String context, HashMap<String, String> headers, String proto, byte[] dataBody) {
        synchronized (listeners) {
            for(Hydra.Listener l : listeners) {
                ServiceId serviceId = new ServiceId(serviceName, instName);
                Data data = new Data(proto, dataBody);
                Message message = new Message(context, headers, data);
                l.onRecv(serviceId, message);
            }
        }
    }

    @Override
    public void onRecv(String serviceName, String instName, long type, long id, String context, HashMap<String, String> headers, String proto, byte[] dataBody) {
        synchronized (listeners) {
            for(Hydra.Listener l : listeners) {
                ServiceId serviceId = new ServiceId(serviceName, instName);
                Data data = new Data(proto, dataBody);
                Message message = new Message(context, headers, data);
                // The type and id are wrapped into a new DigitGroup for each listener.
                l.onRecv(serviceId, new DigitGroup(type, id), message);
            }
        }
    }


    static public HydraListenerHolders getInstance() {
        return instance;
    }

    public void addListener(Hydra.Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(Hydra.Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Private, so getInstance returns the only holder, which is created when the class loads.
     */
    private HydraListenerHolders() {
        listeners = new HashSet<Hydra.Listener>();
    }
}
