/*
 * Chooses, once per process, the transport adapter behind the instant-messaging channel, opens it
 * and lets a Mode log in, then forwards RPCs and subscriptions to it. initService must run first:
 * it loads SharedPreferences and picks HydraChannel while a stored remaining count is above zero,
 * otherwise YYServiceChannel. After each successful open, a remote Argo config query rewrites that
 * count and the LBS server IP, which only affects the choice made at a later initService. Adapter
 * callbacks for state changes and received data are fanned out on the work thread to static
 * listener lists shared by all instances.
 */
package com.syroren.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.channeladapter.ChannelAdapter;
import com.syroren.im._internals.channeladapter.HydraChannel;
import com.syroren.im._internals.channeladapter.YYServiceChannel;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im.model.auth.TokenProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccess;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.User;
import com.syroren.im.service.Channel;
import com.syroren.im.service.ChannelStateService;
import com.yy.argo.Argo;
import com.yy.platform.baseservice.IChannelListener;
import com.yy.platform.baseservice.YYServiceCore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceChannel implements ChannelAdapter.Delegate, Channel {
    private static final String TAG = "ServiceChannel";

    /**
     * Static, so it is created only by the first initService call that finds it null, and later
     * instances reuse it; the nested Mode classes read this same field when they log in or out.
     */
    private static ChannelAdapter adapter;
    private Mode mode;

    /**
     * Both lists are static and shared by every instance; a listener added twice is called twice,
     * and remove drops only one occurrence.
     */
    private static List<StateChangedListener> stateListeners = new CopyOnWriteArrayList<StateChangedListener>();
    private static List<NotificationHandler> notifyHandlers = new CopyOnWriteArrayList<NotificationHandler>();

    @Override
    public Class[] staticDependencies() {
        return null;
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[]{UserService.class};
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @Override
    public void initService() {
        // sp must be assigned before any of the count or IP helpers run, which is why initService
        // has to precede openService and queryHydraConfig.
        sp = HMRContext.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int remainCount = getRemainConsumeCount();
        if (adapter == null) {
            // Example: after a config query stores 3, this start uses Hydra and stores 2, and the
            // next two starts store 1 and then 0; the fourth start falls back to YYServiceChannel
            // unless a later successful query has reset the count to 3.
            if (remainCount > 0) {
                Log.i(TAG, "remain consume count: " + remainCount);
                adapter = new HydraChannel();
                ((HydraChannel) adapter).setLBSServerIP(getLBSServerIP());
                remainCount -= 1;
                setRemainConsumeCount(remainCount);
            } else {
                // The stored IP is cleared on fallback, so a stale address is not picked up when
                // Hydra is chosen again.
                setLBSServerIP(null);
                adapter = new YYServiceChannel();
            }
        }
        Log.i(TAG, "adapter: " + adapter + ", isQSVersion: " + HMRContext.isQSVersion());
        adapter.setDelegate(this);
        // A null mode fails instanceof and counts as non-autonomous; in any other case init is not
        // called from here.
        if ((adapter instanceof HydraChannel && HMRContext.isQSVersion()) || mode instanceof AutonomousMode) {
            Log.i(TAG, "adapter: " + adapter + ", inited.");
            adapter.init();
        }
    }
    private SharedPreferences sp;
    static final String SP_NAME = "hydra_config";
    static final String REMAIN_CONSUME_COUNT_KEY = "remain_consume_count";
    static final String LBS_SEVER_IP_KEY = "lbs_server_ip";

    public ServiceChannel(Mode mode) {
        // A null mode is only logged and still stored, so callers must supply a real Mode before
        // openService or closeService, which call it directly.
        if (mode == null) {
            Log.e(TAG, Trace.once().method(TAG).info("mode", "null"));
        }
        this.mode = mode;
    }
    // region Channel Interface

    @Override
    public void openService(@NonNull final RichCompletion completion) {
        // The open and login run on the work thread, and the caller's completion is dispatched
        // only from the login callbacks below.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                adapter.open();
                mode.performOpening(HMR.getMe(), new RichCompletion()
                        .onSuccess(new OnSuccess() { // 登录成功，才算channel打开成功
                            @Override
                            public void onSuccess() {
                                CompletionUtils.dispatchSuccess(completion);
                                // The config query runs only after a successful login, because it
                                // reads the logged-in user's id.
                                queryHydraConfig();
                            }
                        })
                        .onFailure(new OnFailure() { // 登录失败，其实channel已关闭
                            @Override
                            public void onFailure(Error e) {
                                adapter.close();
                                CompletionUtils.dispatchFailure(completion, e);
                                // Zeroing the count and clearing the IP makes the next initService
                                // choose YYServiceChannel.
                                setRemainConsumeCount(0);
                                setLBSServerIP(null);
                            }
                        }));
            }
        });
    }

    @Override
    public void closeService() {
        // The adapter is closed before the mode's closing step runs.
        adapter.close();
        mode.performClosing();
    }

    void queryHydraConfig() {
        final long uid = HMR.getMe().getId();
        Log.i(TAG, "Argo queryHydrConfig");
        // Locale.US keeps the formatted app id and uid in ASCII digits whatever the device locale.
        Map<String, String> params = new HashMap<String, String>(4);
        params.put("platform","android");
        params.put("appid", String.format(Locale.US, "%d",HMRContext.getAppId()));
        params.put("sdkver", HMR.getVersion());
        params.put("uid", String.format(Locale.US, "%d",uid));
        Argo.query("hmr", params, new Argo.Completion() {
            @Override
            public void onArgoQuery(String query_message, int args, String query_err, Map<String, String> result) {
                Log.i(TAG, "Argo configs: " + result);
                if (result.isEmpty()){
                    Log.e(TAG, "Query hydra config failed, the result is empty");
                    return;
                }
                if(!result.containsKey("hydra")){
                    Log.e(TAG, "Argo configs does not contain hydra key.");
                    return;
                }
                String hydra_str = result.get("hydra");
                try {
                    JSONObject hydra = new JSONObject(hydra_str);
                    // 检查服务端的约束!!!
                    Boolean useHydra = false;
                    if (hydra.has("useHydra")){
                        useHydra = hydra.getBoolean("useHydra");
                    } else {
                        int coverage = hydra.getInt("coverage");
                        Log.i(TAG, "currentUid: " + uid + ", coverage: " + coverage);
                        // Coverage is a percentage of uids: with coverage 30, uid 12320 gives 20 <
                        // 30 and uses Hydra, while uid 12345 gives 45 and does not. A coverage of
                        // 0 never selects Hydra.
                        useHydra = ((coverage != 0) && (uid % 100 < coverage));
                    }

                    Log.i(TAG, "Next start app, useHydra: " + useHydra);
                    if (useHydra) {
                        // The count is stored before the lbs checks, so a missing or unparsable
                        // lbs entry still leaves Hydra selected with the previously stored IP.
                        setRemainConsumeCount(3);
                        if(!result.containsKey("lbs")){
                            Log.e(TAG, "Argo configs does not contain lbs key.");
                            return;
                        }
                        JSONObject lbs = new JSONObject(result.get("lbs"));
                        if(lbs.has("ip")) {
                            String ip = lbs.getString("ip");
                            setLBSServerIP(ip);
                            Log.i(TAG, "Next start app, lbs server ip: " + ip);
                        } else {
                            setLBSServerIP(null);
                            Log.i(TAG, "Next start app, lbs server ip is null.");
                        }
                    } else {
                        setRemainConsumeCount(0);
                        setLBSServerIP(null);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Parse argo json failed.");
                }
            }
        });
    }

    @Override
    public void run(RPC rpc) {
        // Both checks run in turn, so when the user is missing and the network is also down, the
        // RPC gets error 1004.
        Error error = null;
        if (HMR.getMe() == null) {
            error = new Error(1002, "Missing login user!");
        }

        if (!isNetworkConnected()) {
            error = new Error(1004, "Network disconnected");
        }

        if (error != null) {
            Log.e(TAG, Trace.once().method("runRPC").msg(error.toString()));
            rpc.handleError(error);
            return;
        }

        adapter.runRPC(rpc);
    }

    @Override
    public void addNotificationHandler(NotificationHandler handler) {
        notifyHandlers.add(handler);
    }

    @Override
    public void removeNotificationHandler(NotificationHandler handler) {
        notifyHandlers.remove(handler);
    }

    @Override
    public void subscribeGroupcast(String channel, RichCompletion completion) {
        // Subscriptions go straight to the adapter, without the user and network checks that run
        // applies to RPCs.
        adapter.subscribe(channel, completion);
    }

    @Override
    public void unSubscribeGroupcast(String channel, RichCompletion completion) {
        adapter.unsubscribe(channel, completion);
    }

    @Override
    public void subscribeDigitGroups(List<Pair<Long, Long>> channels, RichCompletion completion) {
        adapter.subscribeDigitGroups(channels, completion);
    }

    @Override
    public void unSubscribeDigitGroups(List<Pair<Long, Long>> channels, RichCompletion completion) {
        adapter.unsubcribeDigitGroups(channels, completion);
    }

    @Override
    public void addStateListener(StateChangedListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void removeStateListener(StateChangedListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void onStateChanged(final ChannelStateService.ChannelState state) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                // Listeners are iterated on the work thread while add and remove can run
                // elsewhere. Iteration works on a snapshot of the list.
                for (StateChangedListener listener : stateListeners) {
                    // Every state other than Connected is reported to listeners as a disconnect.
                    if (state == ChannelStateService.ChannelState.Connected) {
                        listener.onChannelConnected();
                    } else {
                        listener.onChannelDisconnected();
                    }
                }
            }
        });
    }

    @Override
    public void onRecv(final String serviceKey, final String uri, final byte[] data) {
        // Data received from the adapter is handed off asynchronously, so the adapter's calling
        // thread does not run the handlers.
        onNotify(serviceKey, uri, data);
    }

    // endregion

    // region Inner Utility

    private void onNotify(final String serviceKey, final String uri, final byte[] data) {
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                // This iterates a snapshot of the static handler list, like the state
                // listeners.
                for (NotificationHandler handler : notifyHandlers) {
                    // Each handler receives every notification; filtering by serviceKey or uri is
                    // left to the handler.
                    handler.onNotify(serviceKey, uri, data);
                }
            }
        });
    }

    /**
     * With no connectivity service or no active network, this returns false; otherwise it uses
     * isAvailable, not isConnected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) HMRContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return false;
        }
        return activeNetworkInfo.isAvailable();
    }

    // endregion
    // region Getter 操作，使用时请小心

    public ChannelAdapter getAdapter() {
        // Returns the shared static adapter, which is null until the first initService.
        return adapter;
    }

    public Mode getMode() {
        return mode;
    }

    // endregion

    private int getRemainConsumeCount() {
        // The default of 0 means that, with no stored value, Hydra is not chosen.
        return sp.getInt(REMAIN_CONSUME_COUNT_KEY, 0);
    }

    private void setRemainConsumeCount(int remainConsumeCount) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(REMAIN_CONSUME_COUNT_KEY, remainConsumeCount);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get sees the new value.
        editor.apply();
    }

    private String getLBSServerIP() {
        return sp.getString(LBS_SEVER_IP_KEY, null);
    }

    private void setLBSServerIP(String ip) {
        SharedPreferences.Editor editor = sp.edit();
        // Putting a null string removes the key, so getLBSServerIP then returns its null default.
        editor.putString(LBS_SEVER_IP_KEY, ip);
        editor.apply();
    }
    /**
     * Channel 操作者
     */
    public interface Mode {

        /**
         * Implementations must end by dispatching success or failure on the completion, since
         * openService's result and the config query depend on it.
         */
        void performOpening(@NonNull User me, @NonNull RichCompletion completion);

        void performClosing();
    }
    /**
     * Adapts the platform SDK's token provider to the TokenProvider interface by forwarding
     * getToken unchanged.
     */
    public static final class ServiceTokenProviderWrapper implements TokenProvider {
        private IChannelListener.ITokenProvider tokenProvider;

        public ServiceTokenProviderWrapper(IChannelListener.ITokenProvider tokenProvider) {
            this.tokenProvider = tokenProvider;
        }

        @Override
        public byte[] getToken(long id) {
            return tokenProvider.getToken(id);
        }
    }

    /**
     * DelegateMode： 代理操作者
     *     由别人进行账号登陆等操作。
     */
    public static final class DelegateMode implements Mode {

        /**
         * Login only happens with a Hydra adapter in the QS version; in every other case the
         * account is handled elsewhere and opening succeeds at once.
         */
        @Override
        public void performOpening(@NonNull User me, @NonNull RichCompletion completion) {
            Log.i(TAG, "performOpening adapter: " + adapter + ", isQSVersion" + HMRContext.isQSVersion());
            if ((adapter instanceof HydraChannel && HMRContext.isQSVersion())) {
                try {
                    com.yy.platform.baseservice.Channel channel = (com.yy.platform.baseservice.Channel) YYServiceCore.getInstance();
                    // getDeclaredField finds only fields declared on that exact class, and the
                    // lookup fails with NoSuchFieldException if mProvider is absent.
                    Field field = com.yy.platform.baseservice.Channel.class.getDeclaredField("mProvider");
                    field.setAccessible(true); // 由于provider是私有变量，这里要设置下可访问，不然强行get会抛IllegalAccessException
                    IChannelListener.ITokenProvider tokenProvider = (IChannelListener.ITokenProvider) field.get(channel);
                    TokenProvider tokenProviderWrapper = new ServiceTokenProviderWrapper(tokenProvider);
                    // The id comes from HMR.getMe() rather than the me parameter, and token type 0
                    // has the same value as AutonomousMode.NEW_UDB_TOKEN.
                    adapter.login(HMR.getMe().getId(), 0, tokenProviderWrapper, completion);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    Log.i(TAG, "SDK Error, NoSuchFieldException");
                    // Both reflection failures are reported to the caller as error 3000, which
                    // makes openService close the adapter and reset the stored Hydra config.
                    CompletionUtils.dispatchFailure(completion, new Error(3000, "SDK Error, NoSuchFieldException"));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    Log.e(TAG, "SDK Error, IllegalAccessException");
                    CompletionUtils.dispatchFailure(completion, new Error(3000, "SDK Error, IllegalAccessException"));
                }
            } else {
                CompletionUtils.dispatchSuccess(completion);
            }
        }

        @Override
        public void performClosing() {
            Log.i(TAG, "performClosing adapter: " + adapter + ", isQSVersion" + HMRContext.isQSVersion());
            // The same condition as in performOpening, so logout is only sent in the case where a
            // login was made.
            if ((adapter instanceof HydraChannel && HMRContext.isQSVersion())) {
                adapter.logout();
            }
        }
    }

    /**
     * AutonomousMode： 自主操作者
     * 使用自己的 UID 和 Token 进行 Channel 登录。
     */
    public final static class AutonomousMode implements Mode {
        /**
         * One of these values is passed as the token type in adapter.login.
         */
        public final static int NEW_UDB_TOKEN = 0;
        public final static int THIRD_USER_TOKEN = 1;
        public final static int YY_UDB_TOKEN = 2;

        private final int tokenType;
        private TokenProvider tokenProvider;

        public AutonomousMode(int tokenType) {
            this.tokenType = tokenType;
        }

        /**
         * The one-argument constructor leaves the provider null, so setTokenProvider must be
         * called before opening if login needs a token.
         */
        public AutonomousMode(int tokenType, TokenProvider tokenProvider) {
            this.tokenProvider = tokenProvider;
            this.tokenType = tokenType;
        }

        @Override
        public void performOpening(@NonNull User me, @NonNull RichCompletion completion) {
            // Anonymous users skip the channel login and count as opened.
            if (me.isAnonymous()) {
                CompletionUtils.dispatchSuccess(completion);
            } else {
                adapter.login(me.getId(), tokenType, tokenProvider, completion);
            }
        }

        @Override
        public void performClosing() {
            // Anonymous users never logged in during opening, so there is nothing to log out.
            if (HMR.getMe().isAnonymous()) {
                return;
            }

            adapter.logout();
        }

        public TokenProvider getTokenProvider() {
            return tokenProvider;
        }

        /**
         * performOpening reads the provider at login time, so a new provider only affects later
         * opens.
         */
        public void setTokenProvider(TokenProvider tokenProvider) {
            this.tokenProvider = tokenProvider;
        }
    }
}
