/*
 * Reads a chat room's basic info from the authorization service and hands the completion a
 * ChatRoomInfo built from the reply's string properties. The request is the same room request used
 * to dismiss a room. handleSuccess does the real work, picking each field out of the reply by key.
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
import com.syroren.im.model.completion.RichCompletionArg;

public final class RPCFetchChatRoomInfo extends YYPRPC<ChatRoomProto.PCS_ChatRoomInfoRes> {
    public RPCFetchChatRoomInfo(int roomId, RichCompletionArg<ChatRoomInfo> completion) {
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
        req.uid = Uint64.toUInt(HMR.getMe().getId());
        return req;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_ChatRoomInfoRes res) {
        // The server keys each basic info by its type's name, the app extra also as "Extention".
        String appExtra = res.props.containsKey("Extention") ? res.props.get("Extention") : res.props.get(ChatRoomInfo.BasicInfoType.AppExtra.name());
        // Example: props {"Name": "Lobby", "Extention": "a", "AppExtra": "b"} gives appExtra "a";
        // without "Extention" it gives "b". If a key is missing, its plain lookup makes that
        // argument null. The arguments go in the order name, description, bulletin, then app
        // extra.
        CompletionUtils.dispatchSuccess(completion, new ChatRoomInfo(
                res.props.get(ChatRoomInfo.BasicInfoType.Name.name()),
                res.props.get(ChatRoomInfo.BasicInfoType.Description.name()),
                res.props.get(ChatRoomInfo.BasicInfoType.Bulletin.name()),
                appExtra));
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getFunctionName() {
        return "GetChatRoomInfo";
    }

    private final int roomId;
    private final RichCompletionArg<ChatRoomInfo> completion;
}
