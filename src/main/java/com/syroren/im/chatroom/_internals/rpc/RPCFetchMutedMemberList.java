/*
 * Asks the chat-room service for the users muted in one room and hands them to the caller as a set
 * of User. The base RPC class drives the calls: requestObj builds a PCS_RoomReq, and handleSuccess
 * or handleError passes the outcome to the completion through CompletionUtils.
 */
package com.syroren.im.chatroom._internals.rpc;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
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

import java.util.HashSet;
import java.util.Set;

public final class RPCFetchMutedMemberList extends YYPRPC<ChatRoomProto.PCS_UserListRes> {
    public RPCFetchMutedMemberList(int roomId, RichCompletionArg<Set<User>> completion) {
        this.roomId = roomId;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        // Same service name as the other chat-room RPCs here, resolved through
        // ChatRoomServiceImpl.getServiceName.
        return ChatRoomServiceImpl.getServiceName("chatroom_auther");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_RoomReq req = new ChatRoomProto.PCS_RoomReq();
        req.appkey = Uint32.toUInt(HMRContext.appId.longValue());
        req.roomid = Uint32.toUInt(roomId);
        // The requester's id is read from HMR.getMe() when requestObj runs, not when the object is
        // built.
        req.uid = Uint64.toUInt(HMR.getMe().getId());
        return req;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_UserListRes res) {
        // A HashSet drops repeated uids, so uids 7, 7, 9 give two users; an empty uids list gives
        // an empty set, still reported as success.
        Set<User> users = new HashSet<>();
        for (Uint64 uid : res.uids) {
            users.add(new User(uid.longValue()));
        }
        CompletionUtils.dispatchSuccess(completion, users);
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getFunctionName() {
        return "GetMutedUserList";
    }

    private final int roomId;
    private final RichCompletionArg<Set<User>> completion;
}
