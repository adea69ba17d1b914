/*
 * Fetches one page of a chat room's online member list from the online query service and hands the
 * completion the members as User objects. The caller chooses the page with num and pos. The
 * reply's uid list is turned into Users in the order it arrives.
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
import java.util.List;

public final class RPCFetchMemberList extends YYPRPC<ChatRoomProto.PCS_UserListRes> {
    public RPCFetchMemberList(int roomId, int num, int pos, RichCompletionArg<List<User>> completion) {
        this.roomId = roomId;
        this.num = num;
        this.pos = pos;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_online_query_d");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_MemberListReq req = new ChatRoomProto.PCS_MemberListReq();
        req.appkey = Uint32.toUInt(HMRContext.appId.longValue());
        req.roomid = Uint32.toUInt(roomId);
        // num and pos are passed through as given, with no range check here.
        req.num = Uint32.toUInt(num);
        req.pos = Uint32.toUInt(pos);
        return req;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_UserListRes res) {
        // An empty uid list gives an empty list rather than null, so the completion always
        // receives a list on success.
        List<User> users = new ArrayList<>();
        for (Uint64 uid : res.uids) {
            // Each Uint64 uid becomes a User by its long value, so a reply with uids 7 and 9 gives
            // two Users, 7 then 9.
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
        return "GetUserList";
    }

    private final int roomId;
    private final int num;
    private final int pos;
    private final RichCompletionArg<List<User>> completion;
}
