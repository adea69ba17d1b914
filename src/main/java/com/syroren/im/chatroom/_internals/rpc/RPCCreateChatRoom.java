/*
 * Builds and handles a create-chat-room request to the chatroom_auther service. The constructor
 * keeps the room info and a completion. requestObj packs the app id, the current user's id and
 * whichever of the room's name, description, bulletin and app-extra fields are set into a props
 * map keyed by the BasicInfoType enum names. On success the packet's room id is wrapped as a
 * ChatRoom and dispatched to the completion, and any error goes to that same completion as a
 * failure.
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
import com.syroren.im.model.id.ChatRoom;

public class RPCCreateChatRoom extends YYPRPC<ChatRoomProto.PCS_CommonOperatorAuth2Res> {

    public static final String TAG = "RPCCreateChatRoom";

    public RPCCreateChatRoom(ChatRoomInfo chatRoomInfo, RichCompletionArg<ChatRoom> completion) {
        this.chatRoomInfo = chatRoomInfo;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_auther");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_CreateChatRoomReq createChatRoomReq = new ChatRoomProto.PCS_CreateChatRoomReq();
        createChatRoomReq.appKey = Uint32.toUInt(HMRContext.appId.longValue());
        // The creator is the signed-in user, read from HMR.getMe() each time requestObj builds the
        // packet.
        createChatRoomReq.uid = Uint64.toUInt(HMR.getMe().getId());
        // Null fields are left out of props rather than sent as empty values, so a room with only
        // a name set carries a one-entry map of Name to that value.
        if (chatRoomInfo.getName() != null)
            createChatRoomReq.props.put(ChatRoomInfo.BasicInfoType.Name.name(), chatRoomInfo.getName());
        if (chatRoomInfo.getDescription() != null)
            createChatRoomReq.props.put(ChatRoomInfo.BasicInfoType.Description.name(), chatRoomInfo.getDescription());
        if (chatRoomInfo.getBulletin() != null)
            createChatRoomReq.props.put(ChatRoomInfo.BasicInfoType.Bulletin.name(), chatRoomInfo.getBulletin());
        if (chatRoomInfo.getAppExtra() != null)
            createChatRoomReq.props.put(ChatRoomInfo.BasicInfoType.AppExtra.name(), chatRoomInfo.getAppExtra());
        return createChatRoomReq;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_CommonOperatorAuth2Res packet) {
        CompletionUtils.dispatchSuccess(completion, new ChatRoom(packet.roomId.longValue()));
    }

    @Override
    public void handleError(@NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getFunctionName() {
        return "CreateChatRoom";
    }

    private final ChatRoomInfo    chatRoomInfo;

    private final RichCompletionArg<ChatRoom> completion;
}
