/*
 * Declares the transport the IM SDK runs over. An RPC object supplies its service name, proto
 * type, function name and request bytes, and gets back either the response bytes or an Error.
 * Server pushes go to the added notification handlers. State listeners hear connects, disconnects
 * and state changes. Groupcast and digit-group subscriptions report through a completion.
 */
package com.syroren.im.service;

import android.util.Pair;

import com.syroren.im.Error;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.RichCompletion;

import java.util.List;

/** The transport of the IM SDK: runs RPCs, hands on server notifications and channel states. */
public interface Channel extends ServiceProvider.Service {
    interface RPC {
        String serviceName();

        String protoType();

        String getFunctionName();

        /**
         * Both byte hooks are declared to throw Throwable, so whoever calls them must catch any
         * failure, not only checked exceptions.
         */
        byte[] getRequestBytes() throws Throwable;

        void handleResponse(byte[] responseBytes) throws Throwable;

        void handleError(Error error);
    }

    interface NotificationHandler {
        void onNotify(String serviceName, String functionName, byte[] data);
    }

    interface StateChangedListener {
        void onChannelConnected();

        void onChannelDisconnected();

        void onStateChanged(ChannelStateService.ChannelState state);
    }

    void run(RPC rpc);

    void addNotificationHandler(NotificationHandler handler);

    void removeNotificationHandler(NotificationHandler handler);

    void subscribeGroupcast(String channel, RichCompletion completion);

    void unSubscribeGroupcast(String channel, RichCompletion completion);

    void subscribeDigitGroups(List<Pair<Long, Long>> channels, RichCompletion completion);

    void unSubscribeDigitGroups(List<Pair<Long, Long>> channels, RichCompletion completion);

    void addStateListener(StateChangedListener listener);

    void removeStateListener(StateChangedListener listener);
}
