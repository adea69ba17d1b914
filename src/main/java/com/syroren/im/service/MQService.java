package com.syroren.im.service;

import com.syroren.im._internals.proto.Im;

import java.util.List;

/**
 * The message queues of the IM service: sources pull or receive queue messages and hand them to
 * the dispatcher, which gives each to the registered parsers.
 */
public interface MQService {
    /** What to do with messages that arrived before this device last read its queue. */
    enum FetchStrategy {
        Continuously,
        IgnoreBefore,
        ReloadHistories
    }

    /**
     * Gets a whole batch of queue messages in one call.
     */
    interface MessagesDispatcher {
        void dispatch(List<Im.Msg> msgs);
    }

    interface MsgParser {
        /**
         * Throws when the message can't be parsed.
         */
        void parse(Im.Msg msg) throws Exception;
    }

    /** One queue: it is started with the dispatcher, pulsed by the timer and stopped on close. */
    interface Source {
        void start(MessagesDispatcher dispatcher);

        void stop();

        /**
         * Runs on every timer pulse. Manual pulls and reconnects get their own calls below.
         */
        void onTimerPulse(MessagesDispatcher dispatcher);

        void onManualPullingRequest(MessagesDispatcher dispatcher);

        void onNetworkReconnected(MessagesDispatcher dispatcher);
    }

    FetchStrategy getFetchStrategy();

    /**
     * Sets the strategy that decides how messages from before the last read are treated.
     */
    void setFetchStrategy(FetchStrategy strategy);

    void addSource(Source source);

    void removeSource(Source source);

    void pullManually();

    /**
     * Parsers are registered on the service, so they see messages from every source.
     */
    void registerMsgParser(MsgParser parser);
}
