/*
 * Tells the chat-room service that the signed-in user leaves a room, and reports plain success or
 * failure to the completion. The request has the same PCS_RoomReq shape as the muted-list query
 * (app key, room id, own uid); only the function name and the response type differ, and the
 * response body is ignored.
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
import com.syroren.im.model.completion.RichCompletion;

public final class RPCLeaveChatRoom extends YYPRPC<ChatRoomProto.PCS_CommonOperatorAuth2Res> {
    public RPCLeaveChatRoom(int roomId, RichCompletion completion) {
        this.roomId = roomId;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_auther");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_RoomReq req = new ChatRoomProto.PCS_RoomReq();
        req.appkey = Uint32.toUInt(HMRContext.appId.longValue());
        req.roomid = Uint32.toUInt(roomId);
        // The leaving uid is always the current user's; there is no way to name another user here.
        req.uid = Uint64.toUInt(HMR.getMe().getId());
        return req;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_CommonOperatorAuth2Res res) {
        // No field of the response is read.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getFunctionName() {
        return "LeaveChatRoom";
    }

    private final int roomId;
    private final RichCompletion completion;
}
