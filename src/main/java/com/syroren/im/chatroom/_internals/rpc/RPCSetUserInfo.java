/*
 * Sends the current user's info properties for one room to the chatroom_auther service. requestObj
 * fills in the app id, the signed-in user's id, the room id and the caller's info map. The reply
 * carries nothing the caller needs, so success dispatches a plain completion, and any error is
 * dispatched as that completion's failure.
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

import java.util.Map;

public class RPCSetUserInfo extends YYPRPC<ChatRoomProto.PCS_CommonOperatorAuth2Res> {
    public RPCSetUserInfo(long roomId, final Map<String, String> infoMap, RichCompletion completion) {
        this.roomId = roomId;
        this.infoMap = infoMap;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_auther");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_SetUserInfoReq reqContent = new ChatRoomProto.PCS_SetUserInfoReq();
        final Uint32 rcAppId = Uint32.toUInt(HMRContext.appId.longValue());
        reqContent.appid = rcAppId;
        // The user is always the signed-in one from HMR.getMe(); no other user id can be passed
        // in.
        reqContent.uid = Uint64.toUInt(HMR.getMe().getId());
        reqContent.roomid = Uint32.toUInt(roomId);
        // This is the same map object the constructor received, and nothing here filters or checks
        // its keys.
        reqContent.infos = infoMap;
        return reqContent;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_CommonOperatorAuth2Res packet) throws Throwable {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getFunctionName() {
        return "SetUserInfo";
    }

    private long roomId;
    private Map<String, String> infoMap;
    private RichCompletion completion;
}
