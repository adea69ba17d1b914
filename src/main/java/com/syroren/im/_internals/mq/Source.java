/*
 * Keeps one message queue in step with the server by tracking the last sequence id handled and
 * pulling newer messages in pages of up to 200. Source holds the shared state (seqId, lastPullAt,
 * isDraining, sourceChanged) and decides when to pull: on timer pulses once the period is overdue,
 * on manual requests, after reconnects, and when a push reports a change or a gap. A Mode supplies
 * what differs per queue kind: loading and storing the id, building the pull RPC and listening for
 * pushes; Shared serves a queue keyed by queue, group and topic, Private one keyed by queue and
 * topic. start must run first, because every drain is skipped until it has loaded a seqId.
 */
package com.syroren.im._internals.mq;

import android.content.SharedPreferences;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.Objects;
import com.syroren.im._internals.PrefStorage;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.proto.Push;
import com.syroren.im._internals.services.mq.RPCPullingResponse;
import com.syroren.im._internals.services.mq.Statistics;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccessArg;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.service.Channel;
import com.syroren.im.service.MQService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Every public entry point hands its work to HMRContext.work instead of changing state on the
 * caller's thread, and two sources count as equal exactly when their modes are equal.
 */
public final class Source implements MQService.Source {

    private final Mode mode;
    /**
     * Last sequence id this source has handled; null until the load in performStarting completes
     * and again after stop, and every drain is skipped while it is null.
     */
    private Long seqId;
    /**
     * Wall-clock millis of the last successful pull or accepted push; null means no pull since
     * start or reconnect, which makes isOverdue true and marks the next drain as a first drain.
     */
    private Long lastPullAt;
    /**
     * True while a paged pull is in flight; set before the first request and cleared only by the
     * completion run at the end of that chain, so overlapping drains are refused.
     */
    private boolean isDraining;
    /**
     * Set when a push shows the server holds something not yet seen; forces the next drain even if
     * the period has not elapsed, and is cleared as that drain starts.
     */
    private boolean sourceChanged;

    // 15 minutes
    private static final long DEFAULT_PULLING_PERIOD = 900000L;

    // 60 seconds
    private static final long TimeoutDuration = 60000L;

    public Source(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Timer entry point. When no pull happened within TimeoutDuration less its slack, a leftover
     * isDraining flag is treated as stuck, reported and cleared, so the drain below can run; e.g.
     * lastPullAt 59 s ago gives 59000 >= 60000 - 2000, so the flag is reset.
     */
    @Override
    public void onTimerPulse(final MQService.MessagesDispatcher dispatcher) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                if (isOverdue(TimeoutDuration)) {
                    if (isDraining) {
                        // 拉取状态未被重置
                        Statistics.report(Statistics.Codes.NotResetIsDraining.intValue(), new Statistics.Fields());
                    }
                    isDraining = false;
                }
                // Still gated by drainMessagesIfNeeded, so a pulse pulls only when a change is
                // pending or the mode's pulling period is overdue.
                drainMessagesIfNeeded(dispatcher);
            }
        });
    }

    /**
     * Not a forced pull: it still does nothing unless the source changed or the pulling period is
     * overdue.
     */
    @Override public void onManualPullingRequest(final MQService.MessagesDispatcher dispatcher) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                drainMessagesIfNeeded(dispatcher);
            }
        });
    }

    @Override public void onNetworkReconnected(final MQService.MessagesDispatcher dispatcher) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                // Clearing lastPullAt makes the source overdue at once and flags the pull as a
                // first drain, so a reconnect pulls whenever a seqId is loaded and no drain is
                // running.
                lastPullAt = null;
                drainMessagesIfNeeded(dispatcher);
            }
        });
    }

    @Override
    public void start(final MQService.MessagesDispatcher dispatcher) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                performStarting(dispatcher);
            }
        });
    }

    @Override
    public void stop() {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                performStopping();
            }
        });
    }

    /**
     * The mode's name, which also serves as the log tag throughout.
     */
    @Override public String toString() {
        return mode.sourceName();
    }

    ///////////////////////////////////////////////////////////////////////////
    private void performStarting(final MQService.MessagesDispatcher dispatcher) {
        Log.i(mode.sourceName(), Trace.once().method("performStarting"));

        // Drain flags are reset before the mode starts, so a restart neither inherits a running
        // drain nor an old pull time; seqId itself is replaced once loadSeqId completes.
        isDraining = false;
        lastPullAt = null;

        // The handler moves back onto the work queue before touching state. A null msg means only
        // that something changed (Private always reports this way), so the source is marked
        // changed and a drain is tried.
        mode.start(new Mode.NotifyHandler() {
            @Override public void onNotify(final long prevSeqId, final Im.Msg msg, final long seqId) {
                HMRContext.work.async(new Runnable() {
                    @Override public void run() {
                        if (null == msg) {
                            sourceChanged = true;
                            drainMessagesIfNeeded(dispatcher);
                            return;
                        }

                        Log.i(mode.sourceName(), Trace.once().method("onNotify")
                                .info("prevSeqId", prevSeqId)
                                .info("seq", seqId)
                                .info("draining", isDraining)
                                .info("localSeqId", Source.this.seqId));

                        // Pushes are dropped while seqId is not loaded or a drain is running, and
                        // when prevSeqId is 0, since the chain check below needs a previous id to
                        // compare.
                        if (null == Source.this.seqId || isDraining || 0 == prevSeqId) {
                            return;
                        }
                        // A prevSeqId that differs from the local seqId means messages were
                        // missed: local 41 with a push whose prev is 43 triggers a pull from 41.
                        // When prev matches, e.g. local 41, prev 41, seq 42, the single message is
                        // dispatched directly and seqId moves to 42 and is stored.
                        if (prevSeqId != Source.this.seqId) {
                            Log.i(mode.sourceName(), Trace.once().method("onNotify: Pull missing msgs"));
                            sourceChanged = true;
                            drainMessagesIfNeeded(dispatcher);
                        } else {
                            Log.i(mode.sourceName(), Trace.once().method("onNotify: Accept msg"));
                            List<Im.Msg> msgs = new ArrayList<>();
                            msgs.add(msg);
                            dispatcher.dispatch(msgs);
                            // Counts as a pull, so the timer does not ask for another one before
                            // the period elapses again.
                            lastPullAt = System.currentTimeMillis();
                            setSeqId(seqId, true);
                        }
                    }
                });
            }
        });

        // The strategy is resolved from the mode, then the service, then Continuously. Both
        // callbacks move to the work queue, set seqId and try a drain; since seqId was cleared or
        // never set before this, this is where draining first becomes possible.
        mode.loadSeqId(getStrategy(mode), new RichCompletionArg<Long>()
                .onSuccess(new OnSuccessArg<Long>() {
                    @Override public void onSuccess(final Long loadedSeqId) {
                        // A null result is only logged; the code below still goes on with 0.
                        if (loadedSeqId == null) {
                            Log.e("Source", Trace.once()
                                    .method("performStarting")
                                    .msg("loadedSeqId is <null>"));
                        }

                        HMRContext.work.async(new Runnable() {
                            @Override public void run() {
                                // The loaded value is persisted only if no seqId was set yet. If a
                                // push or drain already set one, the in-memory value is
                                // overwritten but the store is not touched. A null value falls
                                // back to 0 without persisting it, as a failed load does.
                                setSeqId(loadedSeqId != null ? loadedSeqId : 0L,
                                        loadedSeqId != null && seqId == null);
                                drainMessagesIfNeeded(dispatcher);
                            }
                        });
                    }
                })
                .onFailure(new OnFailure() {
                    @Override public void onFailure(com.syroren.im.Error error) {
                        HMRContext.work.async(new Runnable() {
                            @Override public void run() {
                                // A failed load starts from 0 without storing it, leaving the
                                // persisted id untouched.
                                setSeqId(0, false);
                                drainMessagesIfNeeded(dispatcher);
                            }
                        });
                    }
                }));
    }

    /**
     * Precedence is the mode's own strategy, then the MQService-wide setting, then Continuously
     * when neither is set.
     */
    private MQService.FetchStrategy getStrategy(final Mode mode) {
        if (mode.getStrategy() != null) {
            return mode.getStrategy();
        }

        if (HMR.getService(MQService.class).getFetchStrategy() != null) {
            return HMR.getService(MQService.class).getFetchStrategy();
        }

        return MQService.FetchStrategy.Continuously;
    }

    private void performStopping() {
        Log.i(mode.sourceName(), Trace.once().method("performStopping"));
        mode.stop();

        // Clearing seqId blocks every drain and every push until a later start loads an id again.
        isDraining = false;
        lastPullAt = null;
        seqId = null;
    }

    /**
     * True when no pull was recorded or when at least timeout minus a thirtieth of it has passed,
     * so a pulse landing slightly early still counts. For the default 900000 ms period diff is
     * 30000, so a pull is due after 870000 ms; for TimeoutDuration 60000 it is due after 58000 ms.
     */
    private boolean isOverdue(long timeout) {
        long diff = timeout/30L;
        long end = System.currentTimeMillis();
        return null == lastPullAt
                || end - lastPullAt >= timeout - diff;
    }

    /**
     * Drains only when a seqId is loaded, no drain is running, and a change was flagged or the
     * pulling period is overdue. sourceChanged is cleared and isDraining set before the request
     * goes out, so triggers during the pull are refused; the completion passed below is what
     * clears isDraining.
     */
    private void drainMessagesIfNeeded(final MQService.MessagesDispatcher dispatcher) {
        if (null == seqId || isDraining
                || !(sourceChanged || isOverdue(mode.getPullingPeriod()))) {
            return;
        }

        Log.i(mode.sourceName(), Trace.once().method("drainMessagesIfNeeded")
                .info("seqId", seqId)
                .info("changed", sourceChanged)
                .info("draining", isDraining)
                .info("overdue", isOverdue(mode.getPullingPeriod())));

        sourceChanged = false;
        isDraining = true;
        // isFirstDrain is true when lastPullAt is null, i.e. the first pull after start or a
        // reconnect.
        drainMessages(dispatcher, seqId, null == lastPullAt, new Runnable() {
            @Override public void run() {
                isDraining = false;
            }
        });
    }

    /**
     * Pulls one page from fromSeqId and, while the server reports more, chains the next page from
     * the returned maxSeqId with the same completion and the same isFirstDrain. The last page, a
     * missing maxSeqId and an RPC failure each end the chain by scheduling completion. Example:
     * from 100 a page returns maxSeqId 300 with hasMore, so the next pull starts at 300; if that
     * returns 350 without hasMore, completion runs and seqId ends at 350.
     */
    private void drainMessages(final MQService.MessagesDispatcher dispatcher,
                               final long fromSeqId, final boolean isFirstDrain,
                               final Runnable completion) {
        Log.i(mode.sourceName(), Trace.once().method("drainMessages")
                .info("fromSeqId", seqId)
                .info("isFirstDrain", isFirstDrain));
        HMR.getService(Channel.class).run(mode.createPullingRequest(
                fromSeqId, isFirstDrain, new RichCompletionArg<RPCPullingResponse>()
                        .onSuccess(new OnSuccessArg<RPCPullingResponse>() {
                            @Override
                            public void onSuccess(RPCPullingResponse result) {
                                // A dispatch exception is caught and reported so lastPullAt and
                                // seqId still advance below; the page counts as consumed and is
                                // not pulled again.
                                if (result.messages.size() > 0) {
                                    try {
                                        dispatcher.dispatch(result.messages);
                                    } catch (final Throwable t) {
                                        Log.e(mode.sourceName(),
                                                Trace.once()
                                                        .method("handleDrainingSuccess")
                                                        .msg("Exception while dispatching messages")
                                                        .info("exception", t.getLocalizedMessage()));
                                        Statistics.report(Statistics.Codes.ExceptionalDispatch.intValue(), new Statistics.Fields() {{
                                            StringWriter sw = new StringWriter();
                                            t.printStackTrace(new PrintWriter(sw));
                                            errInfo = sw.toString();
                                        }});
                                    }
                                }
                                // Updated after every successful page, empty ones included, which
                                // restarts the pulling period.
                                lastPullAt = System.currentTimeMillis();
                                Log.i(mode.sourceName(),
                                        Trace.once().method("handleDrainingSuccess")
                                        .msg("lastPullAt -> " + lastPullAt));
                                // The next request takes maxSeqId directly, so issuing it before
                                // setSeqId is harmless; storing each page's maxSeqId keeps
                                // progress if a later page fails.
                                if (result.maxSeqId != null) {
                                    if (result.hasMore) {
                                        drainMessages(dispatcher, result.maxSeqId, isFirstDrain, completion);
                                    } else {
                                        HMRContext.work.async(completion);
                                    }
                                    setSeqId(result.maxSeqId, true);
                                } else if (result.hasMore) {
                                    // impossible
                                    Log.e(mode.sourceName(),
                                            Trace.once()
                                                    .method("handleDrainingSuccess")
                                                    .msg("BUGGY!! 未知场景，hasMore为True, 但maxSeqId为null，无法确定下次拉取从哪开始"));

                                    // Without maxSeqId there is no start point for another page,
                                    // so the chain ends and the case is reported.
                                    HMRContext.work.async(completion);
                                    Statistics.report(Statistics.Codes.ImpossibleScene.intValue(), new Statistics.Fields() {{
                                        errInfo = String.format(Locale.US, "hasMore为True, 但maxSeqId为null，无法确定下次拉取从哪开始。fromSeqId: %d", fromSeqId);
                                    }});
                                } else {
                                    // No maxSeqId and nothing more: seqId stays as it was.
                                    HMRContext.work.async(completion);
                                }
                            }
                        })
                        .onFailure(new OnFailure() {
                            // A failed request ends the chain; seqId keeps the value of the last
                            // page that succeeded and lastPullAt is not updated.
                            @Override public void onFailure(com.syroren.im.Error error) {
                                HMRContext.work.async(completion);
                            }
                        })));
    }

    /**
     * Unchanged ids return early, so repeated values cause no store or report. needUpdate decides
     * whether the mode persists the id, which both shown modes do locally and by reporting it to
     * the server; the in-memory value is replaced either way.
     */
    private void setSeqId(long newSeqId, boolean needUpdate) {
        if (seqId != null && seqId == newSeqId) {
            return;
        }

        Log.i(mode.sourceName(), Trace.once().method("setSeqId")
                .msg("%d -> %d", seqId, newSeqId));

        if (needUpdate) {
            mode.storeSeqId(newSeqId);
        }

        seqId = newSeqId;
    }

    ///////////////////////////////////////////////////////////

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both delegate to the mode, so the mode's key fields define which
        // sources are the same.
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;

        Source that = (Source) o;

        return mode.equals(that.mode);

    }

    @Override
    public int hashCode() {
        return mode.hashCode();
    }

    ///////////////////////////////////////////////////////////

    public interface Mode {

        /**
         * prevSeqId is the id before the pushed message (0 when not given), msg the pushed message
         * or null when only a change is signalled, seqId the new id.
         */
        interface NotifyHandler {
            void onNotify(final long prevSeqId, Im.Msg msg, final long seqId);
        }

        /**
         * start registers for pushes and reports them through the handler; stop undoes that
         * registration.
         */
        void start(NotifyHandler handler);
        void stop();

        String sourceName();

        /**
         * Milliseconds between timer-driven pulls; both shown modes replace values below 1 with
         * DEFAULT_PULLING_PERIOD.
         */
        long getPullingPeriod();

        /**
         * May return null, in which case Source falls back to the service-wide strategy and then
         * Continuously.
         */
        MQService.FetchStrategy getStrategy();

        /**
         * Delivers the starting id through completion; the strategy passed in is the one Source
         * resolved, which can differ from getStrategy() when that is null.
         */
        void loadSeqId(MQService.FetchStrategy strategy, RichCompletionArg<Long> completion);
        void storeSeqId(long seqId);
        /**
         * Builds the RPC for one page from fromSeqId; Source pages through the response by its
         * maxSeqId and hasMore.
         */
        Channel.RPC createPullingRequest(long fromSeqId,
                                         boolean isFirstDrain,
                                         RichCompletionArg<RPCPullingResponse> completion);

    }

    ///////////////////////////////////////////////////////////
    public static class Shared implements Mode {

        /**
         * Suffix of the preference key; prefKey shows the full layout.
         */
        private static final String PrefKeySeqID = "_group_sys_seqid";

        private final int queueId;
        private final String topic;
        private final long groupId;
        private final long pullingPeriod;
        private final MQService.FetchStrategy strategy;

        /**
         * Handler installed by the latest start; stop compares against it to decide whether to
         * unsubscribe.
         */
        private Channel.NotificationHandler sharedHandler;

        /**
         * Queue 0, no explicit strategy and the default period.
         */
        public Shared(long groupId, String topic) {
            this(groupId, topic, null);
        }

        public Shared(long groupId, String topic, MQService.FetchStrategy strategy) {
            this(0, groupId, topic, strategy, DEFAULT_PULLING_PERIOD);
        }

        /**
         * A null topic becomes empty, which prefKey, sourceName and equals rely on, and a period
         * below 1 ms becomes the default.
         */
        public Shared(int queueId,
                      long groupId, String topic, MQService.FetchStrategy strategy,
                      final long pullingPeriod) {
            this.groupId = groupId;
            this.topic   = topic != null ? topic : "";
            this.strategy = strategy;
            this.pullingPeriod = pullingPeriod < 1 ? DEFAULT_PULLING_PERIOD : pullingPeriod;
            this.queueId = queueId;
        }

        @Override
        public MQService.FetchStrategy getStrategy() {
            return strategy;
        }

        public int getQueueId() {
            return queueId;
        }

        public long getGroupId() {
            return groupId;
        }

        public String getTopic() {
            return topic;
        }

        @Override public long getPullingPeriod() {
            return pullingPeriod;
        }

        @Override public String sourceName() {
            return "SharedSource(" + queueId + ", " + groupId + ", " + topic + ")";
        }

        /**
         * Continuously reads the stored id, where -1 (the default for a missing key) means none;
         * ReloadHistories starts from 0; any other strategy starts without an id. With no id,
         * IgnoreBefore asks the server for the maximum id and the rest ask for the queue's seq id,
         * each given three attempts.
         */
        @Override
        public void loadSeqId(MQService.FetchStrategy strategy, final RichCompletionArg<Long> completion) {
            final Long seqId;
            if (strategy == MQService.FetchStrategy.Continuously) {
                seqId = PrefStorage.storage().execute(new PrefStorage.Query<Long>() {
                    @Override public Long run(SharedPreferences result) {
                        // No preferences object yields null, which leads to a server fetch below.
                        if (result == null) return null;
                        long id = result.getLong(prefKey(), -1);
                        if (id == -1) return null;
                        return id;
                    }
                });
            } else if (strategy == MQService.FetchStrategy.ReloadHistories) {
                seqId = 0L;
            } else {
                seqId = null;
            }
            Log.i(sourceName(), Trace.once()
                    .method("loadSeqId")
                    .info("seqId", seqId));

            if (null == seqId) {
                if (strategy == MQService.FetchStrategy.IgnoreBefore) {
                    fetchMaxSeqId(3, queueId, topic, completion);
                } else {
                    fetchSeqId(3, queueId, topic, completion);
                }
            } else {
                CompletionUtils.dispatchSuccess(completion, seqId);
            }
        }

        /**
         * remainTries counts attempts down: starting at 3 gives three requests, and the call
         * reaching 0 reports a 1005 failure itself. A null error or code 1005 schedules another
         * attempt after 3000 ms; any other code fails at once.
         */
        private void fetchSeqId(final int remainTries, final int queueId, final String topic,
                                final RichCompletionArg<Long> completion) {
            Log.i(sourceName(), Trace.once().method("Shared fetchSeqId"));
            if (remainTries <= 0) {
                CompletionUtils.dispatchFailure(completion, new com.syroren.im.Error(1005,
                        "Shared Failed fetching seqId: " + topic));
                return;
            }
            HMR.getService(Channel.class)
                    .run(new RPCFetchSharedSeqId(queueId, topic, groupId,
                            new RichCompletionArg<Long>()
                                    .onSuccess(new OnSuccessArg<Long>() {
                                        @Override public void onSuccess(Long result) {
                                            CompletionUtils.dispatchSuccess(completion, result);
                                        }
                                    })
                                    .onFailure(new OnFailure() {
                                        @Override public void onFailure(com.syroren.im.Error error) {
                                            if (error == null || error.code == 1005)
                                                HMRContext.work.asyncAfter(3000, new Runnable() {
                                                    @Override public void run() {
                                                        fetchSeqId(remainTries - 1, queueId, topic, completion);
                                                    }
                                                });
                                            else
                                                CompletionUtils.dispatchFailure(completion, error);
                                        }
                                    })));
        }

        /**
         * Asks the server for the maximum id, with the same attempt count and failure code as
         * fetchSeqId.
         */
        private void fetchMaxSeqId(final int remainTries, final int queueId, final String topic,
                                   final RichCompletionArg<Long> completion) {
            Log.i(sourceName(), Trace.once().method("Shared fetchMaxSeqId"));
            if (remainTries <= 0) {
                CompletionUtils.dispatchFailure(completion, new com.syroren.im.Error(1005,
                        "Shared Failed fetching maxSeqId: " + topic));
                return;
            }
            HMR.getService(Channel.class)
                    .run(new RPCFetchSharedMaxSeqId(queueId, topic, groupId,
                            new RichCompletionArg<Long>()
                                    .onSuccess(new OnSuccessArg<Long>() {
                                        @Override public void onSuccess(Long result) {
                                            CompletionUtils.dispatchSuccess(completion, result);
                                        }
                                    })
                                    .onFailure(new OnFailure() {
                                        @Override public void onFailure(com.syroren.im.Error error) {
                                            if (error == null || error.code == 1005)
                                                HMRContext.work.asyncAfter(3000, new Runnable() {
                                                    @Override public void run() {
                                                        fetchSeqId(remainTries - 1, queueId, topic, completion);
                                                    }
                                                });
                                            else
                                                CompletionUtils.dispatchFailure(completion, error);
                                        }
                                    })));
        }

        /**
         * Writes the id under prefKey and reports it to the server; the report passes no
         * completion, so its outcome is not observed here.
         */
        @Override
        public void storeSeqId(final long seqId) {
            PrefStorage.storage().execute(new PrefStorage.Edit() {
                @Override public void run(SharedPreferences.Editor editor) {
                    editor.putLong(prefKey(), seqId);
                }
            });

            HMR.getService(Channel.class)
                    .run(new RPCReportSharedSeqId(queueId, topic, groupId, seqId, null));
        }

        @Override
        public Channel.RPC createPullingRequest(long fromSeqId, boolean isFirstDrain, RichCompletionArg<RPCPullingResponse> completion) {
            // Each page asks for up to 200 messages.
            int count = 200;
            return new RPCPullSharedMessages(queueId, groupId, topic, fromSeqId, count, isFirstDrain, completion);
        }

        /**
         * Listens for group system message pushes for exactly this queue, group and topic and
         * forwards prevSeqId, msg and seqId so Source can accept the message or detect a gap. The
         * handler is added before the groupcast subscription for this group is made.
         */
        @Override
        public void start(final NotifyHandler handler) {

            Log.i(sourceName(), Trace.once().method("start"));

            sharedHandler = new Channel.NotificationHandler() {
                @Override
                public void onNotify(String service, String method, final byte[] data) {
                    // Only this one service/method pair is handled; parsing is deferred to the
                    // work queue.
                    if (!"service_api_gateway/cim.proto.PushService.IMPushGroupSysMsg"
                            .equals(service + "/" + method)) {
                        return;
                    }
                    HMRContext.work.async(new Runnable() {
                        @Override public void run() {
                            handleNotify(data);
                        }
                    });

                }
                @Override public String toString() {
                    return sourceName();
                }
                private void handleNotify(final byte[] data) {
                    Push.IMPushGroupSysMsgRequest push;
                    try {
                        push = Push.IMPushGroupSysMsgRequest.newBuilder().mergeFrom(data).build();
                    } catch (Throwable t) {
                        Log.e(sourceName(), Trace.once("Failed parsing IMPushGroupSysMsgRequest")
                                .info("Exception", t));
                        return;
                    }

                    // The region filter applies only when the push names an environment: both
                    // sides are formatted as type_name_area and must match exactly, or the push is
                    // dropped.
                    if (push.getEnvName() != null && !push.getEnvName().isEmpty()) {
                        HMRContext.Region currentEnv = HMRContext.region;
                        String currentRegion = String.format(Locale.US, "%s_%s_%s",
                                currentEnv.type, currentEnv.name, currentEnv.area);
                        String pushedRegion = String.format(Locale.US, "%s_%s_%s",
                                push.getEnvType(), push.getEnvName(), push.getRegion());
                        if (!Objects.equals(pushedRegion, currentRegion)) {
                            Log.i(sourceName(), Trace.once().method("onNotify")
                                    .msg("Ignored becz of different env")
                                    .info("localEnv", currentRegion)
                                    .info("notifyEnv", pushedRegion));
                            return;
                        }
                    }
                    // Pushes for another topic, group or queue are dropped without logging.
                    if (!Objects.equals(topic, push.getTopic())
                            || !Objects.equals(groupId, push.getGroupId())
                            || !Objects.equals(queueId, push.getQueueId())) {
                        return;
                    }
                    Log.i(sourceName(), Trace.once().method("onSharedSourceChanged")
                            .info("topic", push.getTopic())
                            .info("groupId", push.getGroupId())
                            .info("seqId", push.getSeqId())
                            .info("queueId", push.getQueueId()));

                    handler.onNotify(push.getPrevSeqId(), push.getMsg(), push.getSeqId());
                }
            };
            HMR.getService(Channel.class).addNotificationHandler(sharedHandler);
            HMR.getService(Channel.class).subscribeGroupcast(getGroup(), null);
        }

        @Override
        public void stop() {
            Log.i(sourceName(), Trace.once().method("stop"));
            // The current handler is captured now but removed later on the work queue. If start
            // runs again before that, sharedHandler points to the new handler, so only the old one
            // is removed and the group subscription stays for the new one.
            final Channel.NotificationHandler stoppedHandler = sharedHandler;
            HMRContext.work.async(new Runnable() {
                @Override public void run() {
                    HMR.getService(Channel.class).removeNotificationHandler(stoppedHandler);
                    if (sharedHandler == stoppedHandler) {
                        HMR.getService(Channel.class).unSubscribeGroupcast(getGroup(), null);
                    }
                }
            });
        }

        ///////////////////////////////////////////////////////////
        private String getGroup() {
            // Built from the app id, topic and group id; the same string is used to subscribe and
            // unsubscribe.
            return String.format(Locale.US, "hummer:%d:%s:%d",
                    HMRContext.getAppId(), topic, groupId);
        }

        /**
         * Group 7, topic news and queue 2 give 2_7_news_group_sys_seqid; an empty topic and queue
         * 0 give 7_group_sys_seqid. A queue of 0 or below adds no prefix.
         */
        private String prefKey() {
            String key = topic.isEmpty()
                    ? groupId + PrefKeySeqID
                    : groupId + "_" + topic + PrefKeySeqID;
            return queueId > 0 ? queueId + "_" + key : key;
        }

        ///////////////////////////////////////////////////////////
        @Override
        public boolean equals(Object o) {
            // Only queue, group and topic are compared; strategy and period are ignored, so modes
            // differing only in those are equal.
            if (this == o) return true;
            if (null == o || getClass() != o.getClass()) return false;

            Shared shared = (Shared) o;

            if (queueId != shared.queueId) return false;
            if (groupId != shared.groupId) return false;
            return topic.equals(shared.topic);

        }

        @Override
        public int hashCode() {
            int result = queueId;
            // The long group id is folded into an int by XOR of its two halves, the same scheme
            // Long.hashCode uses.
            result = 31 * result + (int) (groupId ^ (groupId >>> 32));
            result = 31 * result + topic.hashCode();
            return result;
        }

    }

    ///////////////////////////////////////////////////////////
    public static class Private implements Mode {

        /**
         * Base of the preference key; prefKey adds queue and topic.
         */
        private static final String StorageKeySeqIDPrefix = "local_sequence_id";

        private final int queueId;
        private final String topic;
        private final long pullingPeriod;
        private final MQService.FetchStrategy strategy;

        /**
         * Handler installed by the latest start and removed by stop.
         */
        private Channel.NotificationHandler changeHandler;

        public Private(String topic) {
            this(topic, null);
        }

        public Private(String topic, MQService.FetchStrategy strategy) {
            this(0, topic, strategy, DEFAULT_PULLING_PERIOD);
        }

        public Private(String topic, MQService.FetchStrategy strategy, long period) {
            this(0, topic, strategy, period);
        }

        public Private(int queueId,
                      String topic, MQService.FetchStrategy strategy, long pullingPeriod) {
            this.queueId = queueId;
            this.topic = topic != null ? topic : "";
            this.strategy = strategy;
            // Periods below 1 ms fall back to the default, as in Shared.
            this.pullingPeriod = pullingPeriod < 1 ? DEFAULT_PULLING_PERIOD : pullingPeriod;
        }

        @Override
        public MQService.FetchStrategy getStrategy() {
            return strategy;
        }

        @Override
        public long getPullingPeriod() {
            return pullingPeriod;
        }

        public int getQueueId() {
            return queueId;
        }

        public String getTopic() {
            return topic;
        }

        @Override public String sourceName() {
            return "PrivateSource(" + queueId
                    + ", " + topic + ")";
        }

        /**
         * Same id selection as Shared.loadSeqId; the server requests made after it carry only
         * queue and topic.
         */
        @Override
        public void loadSeqId(MQService.FetchStrategy strategy, final RichCompletionArg<Long> completion) {
            final Long seqId;
            if (strategy == MQService.FetchStrategy.Continuously) {
                seqId = PrefStorage.storage().execute(new PrefStorage.Query<Long>() {
                    @Override public Long run(SharedPreferences result) {
                        if (result == null) return null;
                        long id = result.getLong(prefKey(), -1);
                        if (id == -1) return null;
                        return id;
                    }
                });
            } else if (strategy == MQService.FetchStrategy.ReloadHistories) {
                seqId = 0L;
            } else {
                seqId = null;
            }
            Log.i(sourceName(), Trace.once()
                    .method("loadSeqId")
                    .info("seqId", seqId));

            if (null == seqId) {
                if (strategy == MQService.FetchStrategy.IgnoreBefore) {
                    fetchMaxSeqId(3, queueId, topic, completion);
                } else {
                    fetchSeqId(3, queueId, topic, completion);
                }
            } else {
                CompletionUtils.dispatchSuccess(completion, seqId);
            }
        }

        /**
         * Stores under prefKey and reports the id for this queue and topic without observing the
         * result.
         */
        @Override public void storeSeqId(final long seqId) {
            PrefStorage.storage().execute(new PrefStorage.Edit() {
                @Override public void run(SharedPreferences.Editor editor) {
                    editor.putLong(prefKey(), seqId);
                }
            });
            HMR.getService(Channel.class)
                    .run(new RPCReportPrivateSeqId(queueId, topic, seqId, null));
        }

        @Override
        public Channel.RPC createPullingRequest(long fromSeqId, boolean isFirstDrain, RichCompletionArg<RPCPullingResponse> completion) {
            // Each page asks for up to 200 messages.
            int pullingAmount = 200;
            return new RPCPullPrivateMessages(queueId, topic, isFirstDrain, fromSeqId, pullingAmount, null, completion);
        }

        /**
         * Matching pushes are forwarded with prevSeqId 0 and a null msg, so Source marks itself
         * changed and pulls instead of accepting the message directly. Unlike Shared, no groupcast
         * subscription is made.
         */
        @Override
        public void start(final NotifyHandler handler) {

            Log.i(sourceName(), Trace.once().method("start"));

            changeHandler = new Channel.NotificationHandler() {
                @Override
                public void onNotify(String service, String method, final byte[] data) {
                    if (!"service_api_gateway/cim.proto.PushService.IMPushMsg"
                            .equals(service + "/" + method)) {
                        return;
                    }
                    HMRContext.work.async(new Runnable() {
                        @Override public void run() {
                            handleNotify(data);
                        }
                    });

                }
                @Override public String toString() {
                    return sourceName();
                }
                private void handleNotify(final byte[] data) {
                    // Parsing, filtering and forwarding share one try block, so an exception in
                    // any of them is logged and the push dropped.
                    try {
                        Push.IMPushMsgRequest push = Push.IMPushMsgRequest.newBuilder().mergeFrom(data).build();

                        if (push.getEnvName() != null && !push.getEnvName().isEmpty()) {
                            HMRContext.Region currentEnv = HMRContext.region;
                            String currentRegion = String.format(Locale.US, "%s_%s_%s",
                                    currentEnv.type, currentEnv.name, currentEnv.area);
                            String pushedRegion = String.format(Locale.US, "%s_%s_%s",
                                    push.getEnvType(), push.getEnvName(), push.getRegion());
                            if (!Objects.equals(pushedRegion, currentRegion)) {
                                Log.i(sourceName(), Trace.once().method("onNotify")
                                        .msg("Ignored becz of different env")
                                        .info("localEnv", currentRegion)
                                        .info("notifEnv", pushedRegion));
                                return;
                            }
                        }
                        // Topic and queue must both match; there is no group to compare.
                        if (!Objects.equals(topic, push.getTopic())
                                || !Objects.equals(queueId, push.getQueueId())) {
                            return;
                        }
                        Log.i(sourceName(), Trace.once().method("onPrivateSourceChanged")
                                .info("topic", push.getTopic())
                                .info("seqId", push.getSeqId())
                                .info("queueId", push.getQueueId()));

                        handler.onNotify(0L, null, push.getSeqId());
                    } catch (Throwable t) {
                        Log.e(sourceName(), Trace.once("Failed parsing IMPushMsgRequest")
                                .info("Exception", t));
                    }
                }
            };
            HMR.getService(Channel.class).addNotificationHandler(changeHandler);
        }

        @Override
        public void stop() {
            Log.i(sourceName(), Trace.once().method("stop"));
            // Removal runs later on the work queue; there is nothing to unsubscribe since start
            // makes no subscription.
            final Channel.NotificationHandler stoppedHandler = changeHandler;
            HMRContext.work.async(new Runnable() {
                @Override public void run() {
                    HMR.getService(Channel.class).removeNotificationHandler(stoppedHandler);
                }
            });
        }

        ///////////////////////////////////////////////////////////
        private void fetchSeqId(final int remainTries, final int queueId, final String topic,
                                final RichCompletionArg<Long> completion) {
            // Same scheme as Shared.fetchSeqId: another attempt 3000 ms later on a null error or
            // code 1005, three requests from remainTries 3, then a 1005 failure.
            Log.i(sourceName(), Trace.once().method("fetchSeqId"));
            if (remainTries <= 0) {
                CompletionUtils.dispatchFailure(completion, new com.syroren.im.Error(1005,
                        "Failed fetching seqId: " + topic));
                return;
            }
            HMR.getService(Channel.class)
                    .run(new RPCFetchPrivateSeqId(queueId, topic,
                            new RichCompletionArg<Long>()
                                    .onSuccess(new OnSuccessArg<Long>() {
                                        @Override public void onSuccess(Long result) {
                                            CompletionUtils.dispatchSuccess(completion, result);
                                        }
                                    })
                                    .onFailure(new OnFailure() {
                                        @Override public void onFailure(com.syroren.im.Error error) {
                                            if (error == null || error.code == 1005)
                                                HMRContext.work.asyncAfter(3000, new Runnable() {
                                                    @Override public void run() {
                                                        fetchSeqId(remainTries - 1, queueId, topic, completion);
                                                    }
                                                });
                                            else
                                                CompletionUtils.dispatchFailure(completion, error);
                                        }
                                    })));
        }

        private void fetchMaxSeqId(final int remainTries, final int queueId, final String topic,
                                   final RichCompletionArg<Long> completion) {
            // Requests the maximum id for this queue and topic, with the same attempt count and
            // failure code as fetchSeqId.
            Log.i(sourceName(), Trace.once().method("fetchMaxSeqId"));
            if (remainTries <= 0) {
                CompletionUtils.dispatchFailure(completion, new com.syroren.im.Error(1005,
                        "Failed fetching seqId: " + topic));
                return;
            }
            HMR.getService(Channel.class)
                    .run(new RPCFetchPrivateMaxSeqId(queueId, topic, new RichCompletionArg<Long>()
                            .onSuccess(new OnSuccessArg<Long>() {
                                @Override public void onSuccess(Long result) {
                                    CompletionUtils.dispatchSuccess(completion, result);
                                }
                            })
                            .onFailure(new OnFailure() {
                                @Override public void onFailure(com.syroren.im.Error error) {
                                    if (error == null || error.code == 1005)
                                        HMRContext.work.asyncAfter(3000, new Runnable() {
                                            @Override public void run() {
                                                fetchSeqId(remainTries - 1, queueId, topic, completion);
                                            }
                                        });
                                    else
                                        CompletionUtils.dispatchFailure(completion, error);
                                }
                            })));
        }

        ///////////////////////////////////////////////////////////
        private String prefKey() {
            // Queue 2 and topic news give local_sequence_id_2_news; queue 0 with an empty topic
            // leaves local_sequence_id.
            String key = StorageKeySeqIDPrefix;
            if (queueId > 0)
                key = StorageKeySeqIDPrefix + "_" + queueId;
            if (!topic.isEmpty())
                key = key + "_" + topic;
            return key;
        }

        ///////////////////////////////////////////////////////////
        @Override
        public boolean equals(Object o) {
            // Identity is queue and topic only, matching hashCode below.
            if (this == o) return true;
            if (null == o || getClass() != o.getClass()) return false;

            Private aPrivate = (Private) o;

            if (queueId != aPrivate.queueId) return false;
            return topic.equals(aPrivate.topic);

        }

        @Override
        public int hashCode() {
            int result = queueId;
            result = 31 * result + (topic != null ? topic.hashCode() : 0);
            return result;
        }
    }

}
