/*
 * Static entry point that runs the SDK lifecycle as one process-wide state machine. init runs
 * through HMRContext.work.sync. It records the app id and context, sets up logging, registers a
 * default ServiceChannel when no Channel is registered, loads services, and moves state from
 * Unavailable to Closed. open requires Closed and close requires Opened; both are queued with
 * HMRContext.work.async and drive ServiceProvider.openServices and closeServices while setting the
 * current user and region. State changes made through setHummerState notify the registered
 * StateListeners on DispatchQueue.main, and all of these calls share the static state, me, tags
 * and listener set.
 */
package com.syroren.im;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.HummerLogger;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.auth.TokenProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;
import com.syroren.im.service.Channel;
import com.yy.yylogger.Logger;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Cannot be instantiated because its only constructor is private; every member is static and
 * shared across the process.
 */
public final class HMR {
    /**
     * Deprecated init whose channel mode depends on provider: null gives DelegateMode, and a
     * non-null provider gives an AutonomousMode bound to that provider.
     */
    @Deprecated
    public static void init(@NonNull final Context appContext,
                            final long appId,
                            @Nullable final TokenProvider provider) {
        HMRContext.work.sync(new Runnable() {
            @Override
            public void run() {
                // A repeated init only logs an error and returns, so the first call's appId,
                // context and channel stay in place.
                if (isInitialized()) {
                    Log.e("HMR", Trace.once()
                            .method("init")
                            .info("Hummer already been initialized!", ""));
                    return;
                }

                HMRContext.appId = appId;
                // Only the application context is kept, and only through a WeakReference, so an
                // Activity passed in is not held by the SDK.
                HMRContext.appContext = new WeakReference<>(appContext.getApplicationContext());

                // Logging is set up only when no logger is installed yet, so a logger set earlier
                // through Log.setLogger is kept.
                if (Log.getLogger() == null) {
                    Logger.init(appId, appContext); // initialize log context
                    Log.setLogger(new HummerLogger("HMR"));
                }

                // a pre-defined channel type if channel service hadn't registered.
                Channel channel = getService(Channel.class);
                // A Channel registered earlier, for example through registerChannel before init,
                // takes precedence; the default ServiceChannel is built only when none is
                // registered.
                if (channel == null) {
                    ServiceChannel.Mode mode;
                    if (provider == null) {
                        mode = new ServiceChannel.DelegateMode();
                    } else {
                        mode = new ServiceChannel.AutonomousMode(1, provider);
                    }
                    channel = new ServiceChannel(mode);
                    ServiceProvider.register(Channel.class, channel);
                }

                // all needed services register here.
                ServiceProvider.loadServicesIfNeeded(appContext, "com.syroren.im");

                // The state is assigned directly rather than through setHummerState, so listeners
                // are not told about the Unavailable to Closed step.
                state = State.Closed;
            }
        });
    }

    /**
     * Always registers the default channel in AutonomousMode with no token provider. With that
     * channel, open succeeds only after the five-argument open has supplied a provider; otherwise
     * the steps match the deprecated overload.
     */
    public static void init(@NonNull final Context appContext, final long appId) {
        HMRContext.work.sync(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    Log.e("HMR", Trace.once()
                            .method("init")
                            .info("Hummer already been initialized!", ""));
                    return;
                }

                HMRContext.appId = appId;
                HMRContext.appContext = new WeakReference<>(appContext.getApplicationContext());

                if (Log.getLogger() == null) {
                    Logger.init(appId, appContext); // initialize log context
                    Log.setLogger(new HummerLogger("HMR"));
                }

                // a pre-defined channel type if channel service hadn't registered.
                Channel channel = getService(Channel.class);
                if (channel == null) {
                    ServiceChannel.Mode mode;
                    mode = new ServiceChannel.AutonomousMode(1, null);
                    channel = new ServiceChannel(mode);
                    ServiceProvider.register(Channel.class, channel);
                }

                // all needed services register here.
                ServiceProvider.loadServicesIfNeeded(appContext, "com.syroren.im");

                state = State.Closed;
            }
        });
    }


    /**
     * Deprecated open without a provider argument; unlike the five-argument overload, it neither
     * checks nor changes the channel's token provider.
     */
    @Deprecated
    public static void open(final long uid,
                            @NonNull final String region,
                            @Nullable final Set<String> tag,
                            @Nullable final Completion completion) {
        // Only logs when init has not run; the request is still queued and then fails the Closed
        // check with 1011, because state is still Unavailable.
        performServiceAvailableCheck();

        final RichCompletion richcompletion = new RichCompletion(completion);
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {

                // Only Closed accepts an open: Opening, Opened and Closing all fail with error
                // 1011. A second open that runs while the first is still opening is therefore
                // rejected, not served.
                if (getState() != State.Closed) {
                    Log.w(TAG, Trace.once()
                            .method("open")
                            .msg("用户上下文重入")
                            .info("currentUID", getMe())
                            .info("requestUID", uid));
                    CompletionUtils.dispatchFailure(richcompletion,
                            new Error(1011, "Replicated HMR.open"));
                    return;
                }

                Log.i(TAG, Trace.once()
                        .method("open")
                        .msg("open sdk")
                        .info("uid", uid));

                setHummerState(State.Opening);

                // me, region and tags are set before openServices is called. On failure, region
                // and me are rolled back but tags keep the failed request's value.
                me = new User(uid);
                HMRContext.region = HMRContext.Region.make(region);
                HMR.tags = tag;
                ServiceProvider.openServices(
                        richcompletion
                                .beforeFailure(new Runnable() {
                                    @Override
                                    public void run() {
                                        // set: opening => closed

                                        HMRContext.region = null;
                                        me = null;

                                        setHummerState(State.Closed);
                                    }
                                }).beforeSuccess(new Runnable() {
                                    @Override
                                    public void run() {
                                        // set: opening => opened

                                        setHummerState(State.Opened);
                                        if (tags != null) {
                                            // Tags go to UserService only after the state is
                                            // Opened and with no completion, so the outcome of
                                            // setTags has no effect on open's result.
                                            getService(UserService.class)
                                                    .setTags(tags, null);
                                        }
                                        Log.i(TAG, Trace.once()
                                                .method("open")
                                                .msg("finish"));

                                    }
                                }));
            }
        });

    }
    /**
     * open with a token provider, which it uses to fill or replace the provider of the default
     * autonomous channel before opening services.
     */
    public static void open(final long uid,
                            @NonNull final String region,
                            @Nullable final Set<String> tag,
                            @Nullable final TokenProvider provider,
                            @Nullable final Completion completion) {
        performServiceAvailableCheck();

        final RichCompletion richcompletion = new RichCompletion(completion);
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {

                if (getState() != State.Closed) {
                    Log.w(TAG, Trace.once()
                            .method("open")
                            .msg("用户上下文重入")
                            .info("currentUID", getMe())
                            .info("requestUID", uid));
                    CompletionUtils.dispatchFailure(richcompletion,
                            new Error(1011, "Replicated HMR.open"));
                    return;
                }

                Channel channel = getService(Channel.class);
                // The provider check applies only to the built-in ServiceChannel in
                // AutonomousMode; with a custom Channel or DelegateMode the provider argument is
                // ignored.
                if (channel instanceof ServiceChannel) {
                    ServiceChannel serviceChannel = (ServiceChannel) channel;
                    if (serviceChannel.getMode() instanceof ServiceChannel.AutonomousMode) {
                        ServiceChannel.AutonomousMode mode =
                                (ServiceChannel.AutonomousMode) serviceChannel.getMode();

                        // A null provider is accepted only if the mode already holds one, from an
                        // earlier open or the deprecated init; otherwise the call fails with 1002
                        // before any state changes. A non-null provider replaces the stored one.
                        if (provider == null) {
                            if (mode.getTokenProvider() == null) {
                                Log.e(TAG, Trace.once()
                                        .method("open")
                                        .msg("provider can not be null"));
                                CompletionUtils.dispatchFailure(richcompletion,
                                        new Error(1002, "provider can not be null"));
                                return;
                            }
                        } else {
                            mode.setTokenProvider(provider);
                        }
                    }
                }

                Log.i(TAG, Trace.once()
                        .method("open")
                        .msg("open sdk")
                        .info("uid", uid));

                setHummerState(State.Opening);

                me = new User(uid);
                HMRContext.region = HMRContext.Region.make(region);
                HMR.tags = tag;
                ServiceProvider.openServices(
                        richcompletion
                        .beforeFailure(new Runnable() {
                            @Override
                            public void run() {
                                // set: opening => closed

                                HMRContext.region = null;
                                me = null;

                                setHummerState(State.Closed);
                            }
                        }).beforeSuccess(new Runnable() {
                            @Override
                            public void run() {
                                // set: opening => opened

                                setHummerState(State.Opened);
                                if (tags != null) {
                                    getService(UserService.class)
                                            .setTags(tags, null);
                                }
                                Log.i(TAG, Trace.once()
                                        .method("open")
                                        .msg("finish"));

                            }
                        }));
            }
        });
    }

    /**
     * Looks up a service by the class it was registered under; for example,
     * getService(Channel.class) returns the channel set up by init or registerChannel.
     */
    public static <Service> Service getService(@NonNull Class<Service> c) {
        return ServiceProvider.get(c);
    }

    /**
     * Queued like open and accepted only from Opened. A close that runs while an open is still in
     * Opening fails with 1011 rather than cancelling it.
     */
    public static void close(@Nullable Completion completion) {
        performServiceAvailableCheck();

        final RichCompletion richcompletion = new RichCompletion(completion);
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {

                if (getState() != State.Opened) {
                    Log.w(TAG, Trace.once()
                            .method("close")
                            .msg("Miss-match closing"));
                    CompletionUtils.dispatchFailure(richcompletion,
                            new Error(1011, "Miss-match closing"));
                    return;
                }

                Log.i(TAG, Trace.once().method("close"));

                // set: opened => closing

                setHummerState(State.Closing);
                // closeServices takes no completion; success is dispatched once it returns, and
                // this path has no failure branch.
                ServiceProvider.closeServices();
                // set: closing => closed

                setHummerState(State.Closed);

                // Unlike open's failure path, tags are not cleared here, so getTags still returns
                // the last set after close.
                me = null;
                HMRContext.region = null;

                CompletionUtils.dispatchSuccess(richcompletion);
                Log.i(TAG, Trace.once().method("close").msg("finish"));
            }
        });
    }

    /**
     * Registers straight away on the calling thread, not through the work queue. Calling it before
     * init stops init from building its own ServiceChannel.
     */
    public static void registerChannel(Channel channel) {
        ServiceProvider.register(Channel.class, channel);
    }

    /**
     * Reads the field directly, not through the work queue, so a caller may see the state from
     * before a queued open or close has run.
     */
    public static State getState() {
        return state;
    }

    /**
     * After the add, setHummerState(null) re-announces the current state to every listener, not
     * just the new one. For example, in Opened every listener receives (Opened, Opened). A
     * listener already in the set is not added again but still gets this call.
     */
    public static void addStateListener(@NonNull final StateListener listener) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                synchronized (mListeners) {
                    mListeners.add(listener);
                    Log.d(TAG, Trace.once()
                            .method("addStateListener").info("size", mListeners.size()));
                }
                setHummerState(null);
            }
        });
    }

    public static void removeStateListener(@NonNull final StateListener listener) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                synchronized (mListeners) {
                    mListeners.remove(listener);
                    Log.d(TAG, Trace.once()
                            .method("removeStateListener").info("size", mListeners.size()));
                }
            }
        });
    }

    // set a new state and notify the listeners
    private static void setHummerState(@Nullable HMR.State state) {
        // fromState is captured before the assignment so listeners receive the transition, such as
        // Opening to Opened. A null argument keeps the current state and only re-announces it.
        final HMR.State fromState = HMR.state;
        if (state != null) {
            HMR.state = state;
        }
        notifyUpdateHummerState(fromState, HMR.state);
    }

    private static void notifyUpdateHummerState(final HMR.State fromState, final HMR.State toState) {
        // Listeners run on the main queue while mListeners' lock is held, the same lock that add
        // and remove take.
        DispatchQueue.main.sync(new Runnable() {
            @Override
            public void run() {
                synchronized (mListeners) {
                    for (StateListener listener : mListeners) {
                        listener.onUpdateHummerState(fromState, toState);
                    }
                }
            }
        });
    }

    public static User getMe() {
        return me;
    }

    public static Set<String> getTags() {
        // Returns the set passed to open as it is, or a new empty set when open was given none.
        return tags == null ? new HashSet<String>() : tags;
    }

    public static boolean isMe(Identifiable identifiable) {
        // me is set from the start of Opening until close or a failed open. Outside that window,
        // the comparison is against null.
        return Identifiable.equals(me, identifiable);
    }

    public static String getVersion() {
        return "2.9.103";
    }

    private static void performServiceAvailableCheck() {
        if (!isInitialized()) {
            Log.e("HMR", "Hummer.init has to be called before acquiring it's services.");
        }
    }

    private static boolean isInitialized() {
        // appId is set by init and never cleared in this class, so after init this stays true even
        // once the SDK is closed.
        return HMRContext.appId != null || state != State.Unavailable;
    }

    private HMR() {
    }

    private static final String TAG = "Hummer";
    /**
     * Guarded by its own monitor and changed only in tasks queued on HMRContext.work; as a
     * HashSet, it ignores a duplicate listener.
     */
    private static final Set<StateListener> mListeners = new HashSet<>();
    /**
     * Starts as Unavailable and only init moves it away. After that it cycles Closed, Opening,
     * then Opened or back to Closed, and from Opened through Closing to Closed.
     */
    private static State state = State.Unavailable;
    private static User me;
    private static Set<String> tags;

    /**
     * Result callback for operations with no value; open and close wrap it in RichCompletion and
     * report through CompletionUtils.
     */
    public static interface Completion {
        void onSuccess();
        void onFailed(Error error);
    }

    public static interface CompletionArg<Argument> {
        void onSuccess(Argument argument);
        void onFailed(Error error);
    }

    public static interface CompletionArgs<Argument1, Argument2> {
        void onSuccess(Argument1 argument1, Argument2 argument2);
        void onFailed(Error error);
    }

    public static interface StateListener {
        void onUpdateHummerState(State fromState, State toState);
    }

    /**
     * Unavailable applies only before init; none of the transitions in this class set it again.
     */
    public enum State {
        Unavailable,
        Opening,
        Opened,
        Closing,
        Closed
    }

}
