/*
 * Sends a request that overwrites some basic info fields of one chat room, and tells the
 * completion only whether it worked. The constructor just stores the room, the new values and the
 * completion. requestObj builds the packet for the authorization service. handleSuccess ignores
 * the reply body and passes nothing from it on.
 */
package com.syroren.im.chatroom._internals.rpc;

import androidx.annotation.NonNull;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.yyp.YYPRPC;
import com.syroren.im._internals.yyp.packet.Marshallable;
import com.syroren.im._internals.yyp.packet.Uint32;
import com.syroren.im._internals.yyp.packet.Uint64;
import com.syroren.im.chatroom.ChatRoomInfo;
import com.syroren.im.chatroom._internals.ChatRoomServiceImpl;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

import java.util.Map;

public final class RPCChangeChatRoomInfo extends YYPRPC<ChatRoomProto.PCS_CommonOperatorAuth2Res> {
    public RPCChangeChatRoomInfo(int roomId, Map<ChatRoomInfo.BasicInfoType, String> newInfo, RichCompletion completion) {
        this.roomId = roomId;
        this.newInfo = newInfo;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_auther");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_UpdateChatRoomInfoReq req = new ChatRoomProto.PCS_UpdateChatRoomInfoReq();
        req.appkey = Uint32.toUInt(HMRContext.appId.longValue());
        req.roomid = Uint32.toUInt(roomId);
        // The acting user is read from HMR.getMe() when the request is built, not when this object
        // is constructed.
        req.uid = Uint64.toUInt(HMR.getMe().getId());
        // Each key goes on the wire as the enum constant's name, so renaming a BasicInfoType
        // constant changes the key the server gets. A map holds each type at most once, and an
        // empty map adds no props to the request.
        for (Map.Entry<ChatRoomInfo.BasicInfoType, String> entry : newInfo.entrySet()) {
            req.props.put(entry.getKey().name(), entry.getValue());
        }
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
        return "UpdateChatRoomInfo";
    }

    private final int roomId;
    private final Map<ChatRoomInfo.BasicInfoType, String> newInfo;
    private final RichCompletion completion;
}
