/*
 * Asks the chat-room service to remove one user from a room on behalf of the signed-in user, with
 * a duration in seconds and a reason. The constructor only stores the arguments; requestObj packs
 * them into a PCS_KickOffUserReq, and the outcome goes to the RichCompletion with no result value.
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

public final class RPCKickOffUser extends YYPRPC<ChatRoomProto.PCS_CommonOperatorAuth2Res> {
    public RPCKickOffUser(long uid, int roomId, long seconds, String reason, RichCompletion completion) {
        this.uid = uid;
        this.roomId = roomId;
        this.seconds = seconds;
        this.reason = reason;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_auther");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_KickOffUserReq req = new ChatRoomProto.PCS_KickOffUserReq();
        req.appkey = Uint32.toUInt(HMRContext.appId.longValue());
        req.roomid = Uint32.toUInt(roomId);
        // The acting admin is the current user from HMR.getMe(), read when the request is built;
        // the target is the uid given to the constructor.
        req.admin = Uint64.toUInt(HMR.getMe().getId());
        req.uid = Uint64.toUInt(uid);
        // seconds is held as a long but goes through Uint32.toUInt, like the room id.
        req.seconds = Uint32.toUInt(seconds);
        req.reason = reason;
        return req;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_CommonOperatorAuth2Res res) {
        // No field of the response is read; only the fact of success is passed on.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getFunctionName() {
        return "KickOffUser";
    }

    private final long uid;
    private final int roomId;
    private final long seconds;
    private final String reason;
    private final RichCompletion completion;
}
