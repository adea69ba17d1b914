/*
 * Sends the "GetChatAttr" request for a user together with the roaming chats they hold, and passes
 * the raw response back to the caller. Each chat in the list becomes one status entry carrying its
 * id and last-read timestamp. The whole response object, unparsed, goes to the completion on
 * success, and only the error goes to it on failure.
 */
package com.syroren.im._internals.roaming;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.chatsvc.IdentifiableHelper;
import com.syroren.im._internals.proto.ChatList;
import com.syroren.im._internals.proto.Im;
import com.syroren.im.model.chat.roaming.RoamingChat;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.User;

import java.util.List;

public class RPCFetchRoamingChatInfoList extends IMRPC<ChatList.GetChatAttrRequest, ChatList.GetChatAttrRequest.Builder, ChatList.GetChatAttrResponse> {
    private User user;
    private List<RoamingChat> roamingChats;
    private RichCompletionArg<ChatList.GetChatAttrResponse> completion;

    public RPCFetchRoamingChatInfoList(@NonNull User user, @NonNull List<RoamingChat> roamingChats, @NonNull RichCompletionArg<ChatList.GetChatAttrResponse> completion) {
        this.user = user;
        this.roamingChats = roamingChats;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull ChatList.GetChatAttrRequest.Builder reqBuilder) throws Throwable {
        // A null or empty list adds no entries, so the request then carries only the self uid.
        if ( roamingChats != null && roamingChats.size() > 0) {
            for(RoamingChat chat: roamingChats) {
                // Entries keep list order; for two chats A and B the request holds A's status then
                // B's, each pairing the chat's typed id with its latest read timestamp as the
                // client last saw it.
                reqBuilder.addChatStatus(ChatList.ChatStatus.newBuilder()
                        .setChatId(
                                Im.ID.newBuilder()
                                        .setId(chat.getTarget().getId())
                                        .setIdType(IdentifiableHelper.makeStringFrom(chat.getTarget()))
                                        .build())
                        .setLastReadTimestamp(chat.getLatestReadTimestamp())
                        .build());
            }
        }
        // The self uid is set after the loop, but since it is a separate field the order does not
        // change the request.
        reqBuilder.setSelfUid(user.getId());
        reqBuilder.build().toByteArray();
    }

    @Override
    public void handleHummerSuccess(@NonNull ChatList.GetChatAttrResponse chatAttrRsp) throws Throwable {
        // The response is handed over whole, leaving it to the caller to read the attributes out
        // of it.
        CompletionUtils.dispatchSuccess(completion, chatAttrRsp);
    }

    @Override
    public void handleHummerError(@Nullable ChatList.GetChatAttrResponse chatAttrRsp, @NonNull Error error) {
        // A null or partial response is ignored here; the caller sees only the error.
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "GetChatAttr";
    }
}
