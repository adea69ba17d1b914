/*
 * Asks the chatroom_online_query_d service for the info of users online in one room and returns it
 * keyed by user. The request carries only the app id and the room id. On success each Uint64 key
 * of the reply's userInfos becomes a User, and its property map is passed through unchanged.
 * Errors go straight to the same completion as failures.
 */
package com.syroren.im.chatroom._internals.rpc;

import androidx.annotation.NonNull;

import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.yyp.YYPRPC;
import com.syroren.im._internals.yyp.packet.Marshallable;
import com.syroren.im._internals.yyp.packet.Uint32;
import com.syroren.im._internals.yyp.packet.Uint64;
import com.syroren.im.chatroom._internals.ChatRoomServiceImpl;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.User;

import java.util.HashMap;
import java.util.Map;

public class RPCFetchOnlineUserInfoList extends YYPRPC<ChatRoomProto.PCS_OnlineUserInfoListRes> {

    public RPCFetchOnlineUserInfoList(long roomId, RichCompletionArg<Map<User, Map<String, String>>> completion) {
        this.roomId = roomId;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_online_query_d");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_OnlineUserInfoListReq infoRequest = new ChatRoomProto.PCS_OnlineUserInfoListReq();
        infoRequest.appid = Uint32.toUInt(HMRContext.appId.longValue());
        // The room id is sent in a 32-bit unsigned field, as in the join and admin-list requests.
        infoRequest.roomid = Uint32.toUInt(roomId);
        return infoRequest;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_OnlineUserInfoListRes onlineUserInfoListRes) throws Throwable {
        // The map is presized to the reply's entry count; an empty reply yields an empty map,
        // which is still dispatched as success.
        final Map<User, Map<String, String>> userInfoMap = new HashMap<>(onlineUserInfoListRes.userInfos.size());
        for (Map.Entry<Uint64, Map<String, String>> entry : onlineUserInfoListRes.userInfos.entrySet())
            userInfoMap.put(new User(entry.getKey().longValue()), entry.getValue());

        CompletionUtils.dispatchSuccess(completion, userInfoMap);
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getFunctionName() {
        return "GetUserInfoList";
    }

    private long roomId;
    private RichCompletionArg<Map<User, Map<String, String>>> completion;
}
