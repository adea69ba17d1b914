/*
 * Asks the online query service for a chat room's online admins under the given role string, and
 * hands the completion a map from role name to users. requestObj packs the room, app key and role.
 * handleSuccess rebuilds the reply's role-to-uid lists as User objects.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RPCFetchAdminList extends YYPRPC<ChatRoomProto.PCS_ChatRoomManagerRes> {
    public RPCFetchAdminList(int roomId, String role, RichCompletionArg<Map<String, List<User>>> completion) {
        this.roomId = roomId;
        this.role = role;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_online_query_d");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_ChatRoomManagerReq req = new ChatRoomProto.PCS_ChatRoomManagerReq();
        req.roomId = Uint32.toUInt(roomId);
        req.appkey = Uint32.toUInt(HMRContext.appId.longValue());
        // role is sent exactly as given; nothing here restricts which strings are allowed.
        req.role = role;
        return req;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_ChatRoomManagerRes res) {
        // Each role in the reply with its online users, in the order the server gives.
        Map<String, List<User>> map = new HashMap<>();
        // Every role key in the reply is kept, even one with an empty list. An empty reply gives
        // an empty map, not null. Because the result is a HashMap, the order of the roles is not
        // kept.
        for (Map.Entry<String, ArrayList<Uint64>> entry : res.admins.entrySet()) {
            List<User> users = new ArrayList<>();
            for (Uint64 uid : entry.getValue()) {
                users.add(new User(uid.longValue()));
            }
            map.put(entry.getKey(), users);
        }
        // The completion gets the newly built map, not the reply object.
        CompletionUtils.dispatchSuccess(completion, map);
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getFunctionName() {
        return "GetOnlineChatRoomManager";
    }

    private final int roomId;
    private final String role;
    private final RichCompletionArg<Map<String, List<User>>> completion;
}
