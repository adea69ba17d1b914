/*
 * Fetches a room's members grouped by role from the chatroom_smember service. The request holds
 * the room id, the app key and the role string given to the constructor. On success the reply's
 * admins map, keyed by role name, is rebuilt with each Uint64 id turned into a User. That map, or
 * the error, is dispatched to the stored completion.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RPCPullAllAdminUser extends YYPRPC<ChatRoomProto.PCS_ChatRoomManagerRes> {

    public RPCPullAllAdminUser(int roomid, String role, RichCompletionArg<Map<String, List<User>>> callback) {
        this.roomid = roomid;
        this.role = role;
        mCompletion = callback;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_smember");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_ChatRoomManagerReq pcs_chatRoomManagerReq=new ChatRoomProto.PCS_ChatRoomManagerReq();
        pcs_chatRoomManagerReq.roomId=Uint32.toUInt(roomid);
        pcs_chatRoomManagerReq.appkey=Uint32.toUInt(HMRContext.appId.longValue());
        pcs_chatRoomManagerReq.role=role;
        return pcs_chatRoomManagerReq;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_ChatRoomManagerRes res) {
        Map<String,List<User>> map=new HashMap<>();
        // An empty admins map skips the loop and dispatches an empty map, so callers get success
        // with no entries rather than a failure.
        if(res.admins.size()>0){
            for(Map.Entry<String,ArrayList<Uint64>> keyItem:res.admins.entrySet()){
               String key=keyItem.getKey();
               List<User> r=new ArrayList<>();
                // Ids keep their reply order within each role, so ids 7 then 9 become User 7 then
                // User 9 in that role's list.
                for(Uint64 uint64:res.admins.get(key)){
                    r.add(new User(uint64.longValue()));
                }
                map.put(key,r);
            }
        }
        CompletionUtils.dispatchSuccess(mCompletion, map);
    }


    @Override
    public void handleError(@NonNull com.syroren.im.Error error){
        CompletionUtils.dispatchFailure(mCompletion, error);
    }

    @Override
    public String getFunctionName() {
        return "GetChatRoomManager";
    }

    private final RichCompletionArg<Map<String, List<User>>> mCompletion;
    private final int roomid;
    private final String role;

}
