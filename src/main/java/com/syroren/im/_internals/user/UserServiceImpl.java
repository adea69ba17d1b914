/*
 * Plugs tag setting into the SDK's service framework. The service has no static dependencies, is
 * opened after the Channel service, and does no work to initialise, open or close. setTags wraps
 * the caller's completion and runs an RPCSetUserTags request through Channel; the request's
 * success or error is handed back to that completion.
 */
package com.syroren.im._internals.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.User;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.service.Channel;

import java.util.Set;

/** The user's tags at the IM service (messages may be sent to the users of a tag). */
public final class UserServiceImpl implements ServiceProvider.Service, UserService {

    @Override
    public Class[] staticDependencies() {
        return null;
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class[]{Channel.class};
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @Override
    public void initService() {
    }

    @Override
    public void openService(@NonNull RichCompletion completion) {
        // There is nothing to prepare, so opening succeeds at once and the next service in the
        // open chain starts.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
    }

    @Override
    public void setTags(final Set<String> tags, HMR.Completion completion) {
        // The completion is reached only through the request's handleHummerSuccess or
        // handleHummerError.
        HMR.getService(Channel.class).run(new RPCSetUserTags(tags, new RichCompletion(completion)));
    }

    static final class RPCSetUserTags extends IMRPC<User.SetUserTagsRequest, User.SetUserTagsRequest.Builder, User.SetUserTagsResponse> {
        private final Set<String> tags;
        private final RichCompletion completion;

        RPCSetUserTags(Set<String> tags, RichCompletion completion) {
            this.tags = tags;
            this.completion = completion;
        }

        @Override
        public String getHummerFunction() {
            // The function name under which the channel sends this request.
            return "SetUserTags";
        }

        @Override
        public void buildHummerRequest(@NonNull User.SetUserTagsRequest.Builder builder) {
            builder.addAllTags(tags);
        }

        @Override
        public void handleHummerSuccess(@NonNull User.SetUserTagsResponse response) {
            CompletionUtils.dispatchSuccess(completion);
        }

        @Override
        public void handleHummerError(@Nullable User.SetUserTagsResponse response, @NonNull com.syroren.im.Error error) {
            CompletionUtils.dispatchFailure(completion, error);
        }
    }
}
