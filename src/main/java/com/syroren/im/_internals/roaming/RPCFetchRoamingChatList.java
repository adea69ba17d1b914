/*
 * Requests, through the "GetChatList" function, the roaming chat list of a user, identified only
 * by the user's id. The request needs nothing but the self uid, and the full response goes
 * unchanged to the completion on success, so parsing the chat entries is left to whoever supplied
 * the completion; on failure only the error is passed on.
 */
package com.syroren.im._internals.roaming;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.ChatList;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.User;

public class RPCFetchRoamingChatList extends IMRPC<ChatList.GetChatListRequest, ChatList.GetChatListRequest.Builder, ChatList.GetChatListResponse> {
    private static final String TAG = "RPCFetchChatList";
    private final User user;
    private final RichCompletionArg<ChatList.GetChatListResponse> completion;

    RPCFetchRoamingChatList(User user, RichCompletionArg<ChatList.GetChatListResponse> completion) {
        this.user = user;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull ChatList.GetChatListRequest.Builder reqBuilder) throws Throwable {
        // Only the self uid is set; the request carries no paging or filter fields.
        reqBuilder.setSelfUid(user.getId())
                .build()
                .toByteArray();
    }

    @Override
    public void handleHummerSuccess(@NonNull ChatList.GetChatListResponse getChatListRsp) throws Throwable {
        // The raw response is passed through, so the completion's type argument must match
        // GetChatListResponse.
        CompletionUtils.dispatchSuccess(completion, getChatListRsp);
    }

    @Override
    public void handleHummerError(@Nullable ChatList.GetChatListResponse getChatListRsp, @NonNull Error error) {
        // Any response received alongside the error is not forwarded.
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        // This name has to stay in step with the GetChatListRequest and GetChatListResponse types
        // this class is declared with.
        return "GetChatList";
    }
}
