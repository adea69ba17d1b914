/*
 * Posts a text message to a chat room through the text chat service and tells the completion
 * whether the send worked. Nothing in the reply is used. The sender is the signed-in user, read
 * when requestObj builds the packet.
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

public final class RPCChatRoomTextChat extends YYPRPC<ChatRoomProto.PCS_CommonOperatorAuth2Res> {
    /**
     * The constructor only stores its arguments; nothing is checked or built until requestObj
     * runs.
     */
    public RPCChatRoomTextChat(long roomId, String text, Map<String, String> chatProps, Map<String, String> extProps, RichCompletion completion) {
        this.roomId = roomId;
        this.text = text;
        this.chatProps = chatProps;
        this.extProps = extProps;
        this.completion = completion;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_textchat");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_TextChatReq req = new ChatRoomProto.PCS_TextChatReq();
        req.appkey = Uint32.toUInt(HMRContext.appId.longValue());
        req.roomid = Uint32.toUInt(roomId);
        req.uid = Uint64.toUInt(HMR.getMe().getId());
        req.chat = text;
        // The request gets the same map objects the caller passed in, so changes the caller makes
        // before the request is built are what get sent. A null map is placed in the request as
        // null.
        req.chatProps = chatProps;
        req.extProps = extProps;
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
        return "TextChat";
    }

    private final long roomId;
    private final String text;
    private final Map<String, String> chatProps;
    private final Map<String, String> extProps;
    private final RichCompletion completion;
}
