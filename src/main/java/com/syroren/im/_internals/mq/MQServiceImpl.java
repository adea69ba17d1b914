/*
 * Manages a set of message-queue sources, starts, pulses and stops them together, and passes the
 * messages they pull to registered parsers. openService creates a run token and hooks a channel
 * state listener. It then fetches the queue count with RPCGetQueueConfig and starts every source
 * in doOpen; closeService stops them, removes the listener and clears the token. Async callbacks
 * and the 60-second pulse compare a captured copy of the token with runningToken and do nothing
 * once it has changed. When the queue count exceeds 1, each internal Source is copied into extra
 * sources for indices 1 to count-1.
 */
package com.syroren.im._internals.mq;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.Objects;
import com.syroren.im._internals.PrefStorage;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.services.mq.Statistics;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccessArg;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.service.Channel;
import com.syroren.im.service.ChannelStateService;
import com.syroren.im.service.MQService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public final class MQServiceImpl
        implements ServiceProvider.Service, MQService, MQService.MessagesDispatcher {
    private static final String TAG = "MQService";

    /**
     * Non-null only between prepareChannel and teardownChannel.
     */
    private Channel.StateChangedListener channelStateListener;
    /**
     * Random UUID set by openService and cleared by closeService; null means closed, and callbacks
     * that captured an older value treat themselves as stale.
     */
    private String runningToken;
    /**
     * Registered sources, deduplicated by equals, including the per-queue copies made by
     * assembleSource.
     */
    private final HashSet<MQService.Source> sources = new HashSet<>();
    /**
     * Gate for timer pulses; true once the channel is prepared and on reconnect, false on
     * disconnect or teardown.
     */
    private boolean isConnected;
    private MQService.FetchStrategy mFetchStrategy = MQService.FetchStrategy.Continuously;
    private final List<MQService.MsgParser> mMsgParsers = new ArrayList<>();
    /**
     * Queue count from RPCGetQueueConfig; null until it arrives or after it fails, which disables
     * per-queue copies.
     */
    private Integer queueCount;
    /**
     * Tells doAddSource whether a newly added source must be started at once.
     */
    private boolean sourcesStarted;

    @Override
    public void initService() {
    }

    // Dependency
    @Override
    public Class[] staticDependencies() {
        return new Class[]{
                Channel.class
        };
    }

    // Dependency
    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[] {
                UserService.class,
                PrefStorage.class
        };
    }

    // Dependency
    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @Override
    public void openService(@NonNull RichCompletion completion) {
        // A second open while running is logged and ignored, and this completion is never called.
        if (runningToken != null) {
            Log.w(TAG, Trace.once().method("openService")
                    .msg("在服务已运行状态下调用了openService方法"));
            return;
        }

        runningToken = UUID.randomUUID().toString();
        // Anonymous users get no channel listener, no queue config and no started sources; open
        // succeeds at once.
        if (HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchSuccess(completion);
            return;
        }

        prepareChannel();

        // Captured so the callbacks can detect a close or reopen that happened while the RPC was
        // in flight.
        final String token = runningToken;
        HMR.getService(Channel.class).run(
                new RPCGetQueueConfig(new RichCompletionArg<Integer>()
                        .onSuccess(new OnSuccessArg<Integer>() {
                            @Override
                            public void onSuccess(Integer count) {
                                // Stale result from an earlier run; dropped without calling the
                                // completion.
                                if (!Objects.equals(token, runningToken)) {
                                    return;
                                }
                                queueCount = count;
                                // Example: a count of 3 gives each internal Source two copies, for
                                // indices 1 and 2; a count of 1 or null adds none.
                                if (queueCount != null && queueCount > 1) {
                                    // Iterates a clone because addQueueSource adds to the live set
                                    // during the loop.
                                    for (MQService.Source it : (HashSet<MQService.Source>) sources.clone()) {
                                        addQueueSource(it);
                                    }
                                }
                                doOpen(completion);
                            }
                        })
                        .onFailure(new OnFailure() {
                            @Override
                            public void onFailure(com.syroren.im.Error error) {
                                if (!Objects.equals(token, runningToken)) {
                                    return;
                                }
                                // On failure the service still opens, only without per-queue
                                // copies.
                                queueCount = null;
                                doOpen(completion);
                            }
                        })));
    }

    /**
     * Starts every source, including the copies added just before, then sets sourcesStarted so
     * later additions start as soon as they are added.
     */
    private void doOpen(RichCompletion completion) {
        for (MQService.Source it : sources) {
            it.start(this);
        }
        sourcesStarted = true;
        scheduleTimerPulse();

        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
        // Closing an already closed service is logged and ignored.
        if (runningToken == null) {
            Log.w(TAG, Trace.once().method("openService")
                    .msg("在服务已关闭状态下调用了closeService方法"));
            return;
        }

        // Anonymous sessions never started sources or prepared the channel, so only the token is
        // cleared.
        if (HMR.getMe().isAnonymous()) {
            runningToken = null;
            return;
        }

        for (MQService.Source it : sources) {
            it.stop();
        }
        sourcesStarted = false;
        teardownChannel();

        // Clearing the token also ends the pending pulse task and any in-flight queue-config
        // callback.
        runningToken = null;
        return;
    }

    @Override
    public MQService.FetchStrategy getFetchStrategy() {
        return mFetchStrategy;
    }

    @Override
    public void setFetchStrategy(MQService.FetchStrategy strategy) {
        mFetchStrategy = strategy;
    }

    @Override
    public void addSource(final MQService.Source source) {
        // Runs on HMRContext.work. If the queue count has not arrived yet, queueCount is null and
        // only the given source is added.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                doAddSource(source);
                if (queueCount != null && queueCount > 1) {
                    for (int i = 1;i < queueCount;++i) {
                        // Only the internal Source type can be copied; other implementations get
                        // no per-queue siblings.
                        if (source instanceof com.syroren.im._internals.mq.Source) {
                            MQService.Source assemblySource =
                                    assembleSource(source, i);
                            if (assemblySource != null) {
                                doAddSource(assemblySource);
                            }
                        }
                    }
                }
            }
        });
    }

    private void doAddSource(MQService.Source source) {
        Log.i(TAG, Trace.once().method("addSource").info("source", source));
        // An equal source already present is logged and ignored, so it is never started twice.
        if (sources.contains(source)) {
            Log.i(TAG, Trace.once().method("addSource")
                    .info("Duplicate source", source));
            return;
        }

        sources.add(source);
        // Records the current source count under a statistics code.
        Statistics.Frequencies.put(
                Statistics.Codes.NotResetIsDraining, sources.size());

        // Once the service has started its sources, a new source starts immediately.
        if (sourcesStarted) {
            source.start(this);
        }
    }

    private void addQueueSource(MQService.Source source) {
        // Unlike addSource, the copies go straight into the set without being started or counted;
        // doOpen starts them right afterwards.
        for (int i = 1;i < queueCount;++i) {
            if (source instanceof com.syroren.im._internals.mq.Source) {
                MQService.Source assemblySource =
                        assembleSource(source, i);
                if (assemblySource != null) {
                    sources.add(assemblySource);
                }
            }
        }
    }

    @Override
    public void removeSource(final MQService.Source source) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                doRemoveSource(source);
                if (queueCount != null && queueCount > 1) {
                    for (int i = 1;i < queueCount;++i) {
                        if (source instanceof com.syroren.im._internals.mq.Source) {
                            MQService.Source assemblySource =
                                    assembleSource(source, i);
                            if (assemblySource != null) {
                                doRemoveSource(assemblySource);
                            }
                        }
                    }
                }
            }
        });
    }

    private void doRemoveSource(MQService.Source source) {
        Log.i(TAG, Trace.once().method("removeSource")
                .info("source", source));

        // Uses the stored instance equal to the argument, so stop reaches the object that was
        // actually started; if none matches, the argument itself is used.
        MQService.Source targetSource = getSource(source);
        // Stops the source only while a run token exists.
        if (isRunning()) {
            targetSource.stop();
        }
        sources.remove(targetSource);
    }

    /**
     * Copies an internal Source, keeping its topic, strategy, pulling period and, in shared mode,
     * its group id, but passing i as the first mode argument. It returns null for any other mode,
     * and callers skip null.
     */
    private MQService.Source assembleSource(MQService.Source source, int i) {
        com.syroren.im._internals.mq.Source targetSource = null;
        com.syroren.im._internals.mq.Source sourceImp =
                (com.syroren.im._internals.mq.Source) source;
        if (sourceImp.getMode() instanceof com.syroren.im._internals.mq.Source.Private) {
            com.syroren.im._internals.mq.Source.Private sourcePrivate =
                    (com.syroren.im._internals.mq.Source.Private) sourceImp.getMode();
            targetSource = new com.syroren.im._internals.mq.Source(
                    new com.syroren.im._internals.mq.Source.Private(
                            i,
                            sourcePrivate.getTopic(),
                            sourcePrivate.getStrategy(),
                            sourcePrivate.getPullingPeriod()
                    )
            );
        } else if (sourceImp.getMode() instanceof com.syroren.im._internals.mq.Source.Shared) {
            com.syroren.im._internals.mq.Source.Shared sourceShared =
                    (com.syroren.im._internals.mq.Source.Shared) sourceImp.getMode();
            targetSource = new com.syroren.im._internals.mq.Source(
                    new com.syroren.im._internals.mq.Source.Shared(
                            i,
                            sourceShared.getGroupId(),
                            sourceShared.getTopic(),
                            sourceShared.getStrategy(),
                            sourceShared.getPullingPeriod()
                    )
            );
        }
        return targetSource;
    }

    /**
     * Initiates a manual pulling process on every source.
     */
    @Override
    public void pullManually() {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, Trace.once().method("pullManually"));
                notifyPullManually();
            }
        });
    }

    /**
     * Dispatches messages to every registered MQService.MsgParser.
     */
    @Override
    public void dispatch(List<Im.Msg> msgs) {
        for (Im.Msg it : msgs) {
            parseMsg(it);
        }
    }

    /**
     * Linear scan by equals; returns the argument when no stored source matches.
     */
    private MQService.Source getSource(MQService.Source srcSource) {
        for (MQService.Source source : sources) {
            if (source.equals(srcSource)) {
                return source;
            }
        }
        return srcSource;
    }

    private void prepareChannel() {
        // A listener already present means prepareChannel ran twice without teardown; this is
        // logged, and the existing listener stays in place.
        if (channelStateListener != null) {
            Log.e("MQServiceImpl",
                    Trace.once().method("prepareChannel")
                            .info("channelStateListener exception", null));
            return;
        }

        // Starts as connected so the first pulse reaches the sources without waiting for a connect
        // event.
        isConnected = true;
        channelStateListener = new Channel.StateChangedListener() {
            @Override
            public void onStateChanged(ChannelStateService.ChannelState channelState) {
                // no need to handle
            }

            @Override
            public void onChannelConnected() {
                // Both callbacks move onto HMRContext.work before touching isConnected and the
                // sources.
                HMRContext.work.async(new Runnable() {
                    @Override
                    public void run() {
                        Log.w(TAG, Trace.once().method("onChannelConnected"));

                        isConnected = true;
                        // Every source is told about the reconnect.
                        notifyNetworkReconnected();
                    }
                });
            }

            @Override
            public void onChannelDisconnected() {
                HMRContext.work.async(new Runnable() {
                    @Override
                    public void run() {
                        Log.w(TAG, Trace.once().method("onChannelDisconnected"));

                        // Clearing this makes pulses skip the sources until the channel
                        // reconnects.
                        isConnected = false;
                    }
                });
            }
        };

        HMR.getService(Channel.class).addStateListener(channelStateListener);
    }

    private void teardownChannel() {
        // Must run before the field is nulled, so that the registered listener is the one removed.
        HMR.getService(Channel.class).removeStateListener(channelStateListener);
        channelStateListener = null;
        isConnected = false;
    }

    private void scheduleTimerPulse() {
        // Captured so each pulse can tell whether the run that scheduled it is still current.
        final String token = runningToken;
        final Runnable pulseTask = new Runnable() {
            @Override
            public void run() {
                if (!Objects.equals(token, runningToken)) { // Already stopped.
                    return;
                }

                if (isConnected) { // Skipped while disconnected.
                    for (MQService.Source it : sources) {
                        it.onTimerPulse(MQServiceImpl.this);
                    }
                }
                // Reschedules itself every 60 000 ms for as long as the token matches.
                HMRContext.work.asyncAfter(60 * 1000, this);
            }
        };

        // The first pulse fires 60 000 ms after opening, not immediately.
        HMRContext.work.asyncAfter(60 * 1000, pulseTask);
    }

    private boolean isRunning() {
        return runningToken != null;
    }

    private void notifyNetworkReconnected() {
        for (MQService.Source it : sources) {
            it.onNetworkReconnected(this);
        }
    }

    private void notifyPullManually() {
        for (MQService.Source it : sources) {
            it.onManualPullingRequest(this);
        }
    }

    @Override
    public void registerMsgParser(MQService.MsgParser parser) {
        mMsgParsers.add(parser);
    }

    private void parseMsg(Im.Msg msg) {
        for (MQService.MsgParser parser: mMsgParsers) {
            // A parser that throws is logged and skipped, so the remaining parsers still get the
            // message, in registration order.
            try {
                parser.parse(msg);
            }
            catch (Exception e) {
                Log.e(TAG, Trace.once().msg("parseMsg")
                        .msg("Parsing failed").info("msg", msg).info("exception", e));
            }
        }
    }
}
