/*
 * Mirrors the Channel service's connection state and rebroadcasts each change to registered
 * ChannelStateListener instances. openService registers this object as a state listener on Channel
 * and closeService removes it, so updates flow only between those two calls. Channel pushes new
 * states through onStateChanged. A repeated state is dropped; otherwise the field changes at once
 * and listeners are told later, on the main dispatch queue, with the old and new state. The
 * listener set is guarded by its own lock.
 */
package com.syroren.im._internals.channel;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.service.Channel;
import com.syroren.im.service.ChannelStateService;

import java.util.HashSet;

public final class ChannelStateServiceImp implements ServiceProvider.Service, Channel.StateChangedListener, ChannelStateService {

    private static final String TAG = "ChannelStateService";

    /**
     * Starts as Unavailable until Channel reports a different state.
     */
    private ChannelState mState;
    /**
     * Has set semantics: adding the same listener twice registers it once, and removing an absent
     * one changes nothing.
     */
    private final HashSet<ChannelStateListener> mListeners;

    public ChannelStateServiceImp() {
        mState = ChannelState.Unavailable;
        mListeners = new HashSet<>();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public Class[] staticDependencies() {
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public Class[] inherentDynamicDependencies() {
        // Channel must be available, because openService and closeService look it up through HMR.
        return new Class[] {Channel.class};
    }

    @Override
    public void initService() {

    }


    @Override
    public void openService(@NonNull RichCompletion completion) {
        HMR.getService(Channel.class).addStateListener(this);
        // Opening cannot fail: success is dispatched right after the listener is registered.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
        HMR.getService(Channel.class).removeStateListener(this);
    }

    @Override
    public ChannelState getState() {
        return mState;
    }

    @Override
    public void addChannelStateListener(@NonNull ChannelStateListener listener) {
        synchronized (mListeners)   {
            mListeners.add(listener);
            Log.i(TAG, Trace.once().method("addChannelStateListener").info("name", listener.getClass().getSimpleName()).info("size", mListeners.size()));
        }
    }

    @Override
    public void removeChannelStateListener(@NonNull ChannelStateListener listener) {
        synchronized (mListeners)   {
            mListeners.remove(listener);
            Log.i(TAG, Trace.once().method("removeStateListener").info("name", listener.getClass().getSimpleName()).info("size", mListeners.size()));
        }
    }

    private void updateChannelState(ChannelState state) {
        if (state == mState)    {
            return;
        }
        // The previous state is captured before the field changes so the queued notification can
        // report the transition, for example Connecting to Connected.
        final ChannelState oldState = mState;
        mState = state;
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                synchronized (mListeners)   {
                    // toState is read from mState when the runnable runs, not when it was queued.
                    // If two changes are queued in quick succession, both notifications report the
                    // latest state.
                    Log.i(TAG, Trace.once().method("updateChannelState").info("fromState", oldState).info("toState", mState).info("size", mListeners.size()));
                    // Iterate over a copy so listeners may (un)register during notification
                    final HashSet<ChannelStateListener> clone = (HashSet<ChannelStateListener>) mListeners.clone();
                    // Callbacks run while holding the mListeners lock. A listener that registers
                    // from inside its callback on the same thread gets through because the lock is
                    // reentrant; other threads wait until notification ends.
                    for (ChannelStateListener item : clone)  {
                        item.onUpdateChannelState(oldState, mState);
                    }
                }
            }
        });
    }

    /**
     * Connect and disconnect events are ignored; state reaches this class only through
     * onStateChanged.
     */
    @Override
    public void onChannelConnected() {

    }

    @Override
    public void onChannelDisconnected() {

    }

    @Override
    public void onStateChanged(ChannelState state) {
        updateChannelState(state);
    }
}
