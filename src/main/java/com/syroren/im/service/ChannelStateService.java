/*
 * Reports the channel's current state and tells added listeners of transitions, giving both the
 * state left and the state entered.
 */
package com.syroren.im.service;

public interface ChannelStateService {
    enum ChannelState {
        Unavailable, Connecting, Connected, Disconnected
    }

    interface ChannelStateListener {
        void onUpdateChannelState(ChannelState fromState, ChannelState toState);
    }

    ChannelState getState();

    void addChannelStateListener(ChannelStateListener listener);

    void removeChannelStateListener(ChannelStateListener listener);
}
