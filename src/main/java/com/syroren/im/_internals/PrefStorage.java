/*
 * Provides one SharedPreferences file per user to other services. The file is opened when the
 * service opens and dropped when it closes. openService binds the store to the current HMR.getMe()
 * user and names the file from the app id, the user id and the HMRContext region; closeService
 * clears both fields. Callers read through execute(Query) and write through execute(Edit). Both
 * work only while the bound user still passes HMR.isMe.
 */
package com.syroren.im._internals;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.User;

import java.util.Locale;

public final class PrefStorage implements ServiceProvider.Service {
    private static final String TAG = "PrefStorage";

    private static PrefStorage sharedStorage = null;
    /**
     * Creates the single instance on first call. The loader registers this same object, so
     * storage() callers and the service registry share one state.
     */
    public static PrefStorage storage() {
        if (sharedStorage == null)
            sharedStorage = new PrefStorage();
        return sharedStorage;
    }

    private PrefStorage() {}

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
        return new Class[0];
    }

    @Override
    public void initService() {}

    @Override
    public void openService(@NonNull final RichCompletion completion) {
        // Counted on every call, including ignored ones, so serviceSnapshot shows how opens and
        // closes have paired up.
        ++NumberOfOpening;
        // Opens only from the fully closed state; if either field is still set, the call takes the
        // warning branch and the bound file stays.
        if (me == null && preferences == null) {
            me = HMR.getMe();

            // me stays null here, so a later open starts again from scratch.
            if (me == null) {
                Log.e(TAG, Trace.once().method("openService")
                    .info("无效的Me对象:" + HMR.getMe() + ", " + serviceSnapshot(), null));
                CompletionUtils.dispatchFailure(completion, new com.syroren.im.Error(1011, "User not login."));
                return;
            }

            final HMRContext.Region region = HMRContext.region;
            // Example: area "a", type "b", name "c", app id 100 and user id 42 give
            // "svc_a_cim_b_c_proxy" and then the file name "im_100_42_svc_a_cim_b_c_proxy".
            String prefFile = String.format(Locale.US, "svc_%s_cim_%s_%s_proxy",
                region.area, region.type, region.name);
            String prefName = String.format(Locale.US, "im_%d_%d_%s",
                HMRContext.getAppId(), me.getId(), prefFile);
            preferences = HMRContext.getAppContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            Log.i(TAG, Trace.once().method("open")
                .info("prefName", prefName));

            // A null result is only logged and success is still dispatched; isValidContext then
            // rejects every execute call.
            if (preferences == null)
                Log.e(TAG, Trace.once().method("openService")
                    .info("无法创建Preferences文件 | " + serviceSnapshot(), null));
            CompletionUtils.dispatchSuccess(completion);
        } else {
            Log.w(TAG, Trace.once().method("open")
                .msg("Nonsense opening: " + serviceSnapshot()));
        }
    }

    @Override
    public void closeService() {
        ++NumberOfClosing;
        Log.i(TAG, Trace.once().method("close"));

        if (preferences == null && me == null) {
            Log.w(TAG, Trace.once().method("close")
                .msg("Nonsense closing: ", serviceSnapshot()));
            return;
        }
        preferences = null;
        me = null;
    }

    public interface Query<ResultType> {
        public ResultType run(SharedPreferences preferences);
    }

    /**
     * Returns the query's result, or null when the context is invalid, so callers cannot tell
     * "unavailable" from a stored null unless they check.
     */
    public <ResultType> ResultType execute(Query<ResultType> query) {
        if (isValidContext())
            return query.run(preferences);

        Log.w(TAG, Trace.once().method("execute")
            .msg("Bad Context : %s ", serviceSnapshot()));
        return null;
    }

    public interface Edit {
        public void run(SharedPreferences.Editor preferenceEditor);
    }

    public void execute(Edit edit) {
        if (isValidContext()) {
            SharedPreferences.Editor editor = preferences.edit();
            edit.run(editor);
            // apply updates the in-memory values at once and writes to disk in the background
            // without reporting errors.
            editor.apply();
        } else {
            Log.w(TAG, Trace.once().method("execute")
                .msg("Bad Context : %s ", serviceSnapshot()));
        }
    }

    private boolean isValidContext() {
        return preferences != null && HMR.isMe(me);
    }

    private String serviceSnapshot() {
        return new StringBuilder()
            .append("me: ").append(HMR.getMe())
            .append(", ").append("isRunning: ").append(preferences != null)
            .append(", ").append("opening: ").append(NumberOfOpening)
            .append(", ").append("closing: ").append(NumberOfClosing)
            .toString();
    }

    private static int NumberOfOpening = 0;
    private static int NumberOfClosing = 0;

    private SharedPreferences preferences = null;
    private User me = null;

}
