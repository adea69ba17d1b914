/*
 * Asks the authorization service to change one user's admin role in a chat room, with the
 * signed-in user acting as the admin. It tells the completion whether this worked and does not
 * read the reply. The role and the kind of change arrive as two proto enums, which requestObj
 * turns into wire values.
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

public final class RPCChangeChatRoomRole extends YYPRPC<ChatRoomProto.PCS_CommonOperatorAuth2Res> {
    public RPCChangeChatRoomRole(long roomId, long uid, ChatRoomProto.AdminRoleTypeEnum role, ChatRoomProto.ChatRoomOpEnum op, RichCompletion completion) {
        this.roomId = roomId;
        this.uid = uid;
        this.role = role;
        this.op = op;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_auther");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_UpdateRolerReq req = new ChatRoomProto.PCS_UpdateRolerReq();
        req.appkey = Uint32.toUInt(HMRContext.appId.longValue());
        req.roomid = Uint32.toUInt(roomId);
        // admin is the signed-in user, read when the request is built, while uid is the user whose
        // role changes.
        req.admin = Uint64.toUInt(HMR.getMe().getId());
        req.uid = Uint64.toUInt(uid);
        // The role is sent as the value in the enum's role field, not as the constant's name or
        // position.
        req.roler = role.role;
        // The operation is sent as the constant's declaration position, so reordering or inserting
        // ChatRoomOpEnum constants changes the number the server gets. For example, the first
        // constant is sent as 0.
        req.op = Uint32.toUInt(op.ordinal());
        return req;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_CommonOperatorAuth2Res res) {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getFunctionName() {
        return "UpdateRoler";
    }

    private final long roomId;
    private final long uid;
    private final ChatRoomProto.AdminRoleTypeEnum role;
    private final ChatRoomProto.ChatRoomOpEnum op;
    private final RichCompletion completion;
}
