/*
 * Defines the chat room wire messages on top of Marshallable. Request classes fill public fields
 * and write them through Pack in marshall; reply and broadcast classes fill their fields from an
 * Unpack in unmarshall. The byte layout is fixed only by the sequence of push and pop calls, so
 * reordering one of them changes what the other side reads. Lists and nested maps in replies and
 * broadcasts are read by UnmarshalContainer into fields that start empty. toString shows only the
 * fields worth logging.
 */
package com.syroren.im.chatroom._internals.proto;

import com.syroren.im._internals.yyp.packet.Marshallable;
import com.syroren.im._internals.yyp.packet.Pack;
import com.syroren.im._internals.yyp.packet.Uint32;
import com.syroren.im._internals.yyp.packet.Uint64;
import com.syroren.im._internals.yyp.packet.UnmarshalContainer;
import com.syroren.im._internals.yyp.packet.Unpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat room packets. Requests write their fields in declaration order; replies and broadcasts
 * read theirs in declaration order. Every reply starts with its result code and message.
 */
public final class ChatRoomProto {
    private ChatRoomProto() {
    }

    public enum ChatRoomOpEnum {
        ADD, REMOVE
    }

    public static final class AdminRoleTypeEnum {
        public final String role;

        public AdminRoleTypeEnum(String role) {
            this.role = role;
        }
    }

    // region requests

    public static final class PCS_CreateChatRoomReq extends Marshallable {
        public Uint32 appKey;
        public Uint64 uid;
        /**
         * Initialised empty so callers can put entries in at once; an empty map writes a zero
         * count.
         */
        public Map<String, String> props = new HashMap<>();

        @Override
        public void marshall(Pack pack) {
            // The body is 4 + 8 bytes, then a 4-byte entry count, then each key and value as a
            // 2-byte length plus UTF-8. A null appKey or uid is written as zero. With props {a: b}
            // the body is 12 + 4 + 3 + 3 = 22 bytes.
            pack.push(appKey).push(uid).push(props);
        }

        @Override
        public String toString() {
            // The log text leaves out appKey, but appKey is still written to the wire.
            return "CreateChatRoomReq{uid=" + uid + ", props=" + props + "}";
        }
    }

    public static final class PCS_JoinChatRoomReq extends Marshallable {
        public Uint32 appkey;
        public Uint32 roomid;
        public Uint64 uid;
        /**
         * Unlike the create request, this map is not initialised; Pack writes a null map as a zero
         * count.
         */
        public Map<String, String> joinProps;

        @Override
        public void marshall(Pack pack) {
            pack.push(appkey).push(roomid).push(uid).push(joinProps);
        }

        @Override
        public String toString() {
            // joinProps are left out of the log line.
            return "JoinChatRoomReq{roomid=" + roomid + ", uid=" + uid + "}";
        }
    }

    /** A request about a whole room from the current user: leave, dismiss, read its info or muted members. */
    public static final class PCS_RoomReq extends Marshallable {
        public Uint32 appkey;
        public Uint32 roomid;
        public Uint64 uid;

        @Override
        public void marshall(Pack pack) {
            // A fixed 16-byte body: two 4-byte fields and an 8-byte uid.
            pack.push(appkey).push(roomid).push(uid);
        }

        @Override
        public String toString() {
            return "RoomReq{roomid=" + roomid + ", uid=" + uid + "}";
        }
    }

    public static final class PCS_SetUserInfoReq extends Marshallable {
        public Uint32 appid;
        public Uint64 uid;
        public Uint32 roomid;
        public Map<String, String> infos;

        @Override
        public void marshall(Pack pack) {
            // Here uid comes before roomid on the wire, unlike most requests.
            pack.push(appid).push(uid).push(roomid).push(infos);
        }

        @Override
        public String toString() {
            return "SetUserInfoReq{roomid=" + roomid + ", infos=" + infos + "}";
        }
    }

    public static final class PCS_OnlineUserInfoListReq extends Marshallable {
        public Uint32 appid;
        public Uint32 roomid;

        @Override
        public void marshall(Pack pack) {
            // There is no uid: the body is 8 bytes, appid then roomid.
            pack.push(appid).push(roomid);
        }

        @Override
        public String toString() {
            return "OnlineUserInfoListReq{roomid=" + roomid + "}";
        }
    }

    public static final class PCS_ChatRoomManagerReq extends Marshallable {
        public Uint32 roomId;
        public Uint32 appkey;
        public String role;

        @Override
        public void marshall(Pack pack) {
            // roomId is written before appkey. role is written as a 2-byte length plus UTF-8
            // bytes, and a null role is written as length 0.
            pack.push(roomId).push(appkey).push(role);
        }

        @Override
        public String toString() {
            return "ChatRoomManagerReq{roomId=" + roomId + ", role=" + role + "}";
        }
    }

    public static final class PCS_MemberListReq extends Marshallable {
        public Uint32 appkey;
        public Uint32 roomid;
        public Uint32 num;
        public Uint32 pos;

        @Override
        public void marshall(Pack pack) {
            // 16 bytes: appkey, roomid, num and pos, each a 4-byte little-endian value.
            pack.push(appkey).push(roomid).push(num).push(pos);
        }

        @Override
        public String toString() {
            return "MemberListReq{roomid=" + roomid + ", num=" + num + ", pos=" + pos + "}";
        }
    }

    public static final class PCS_UpdateChatRoomInfoReq extends Marshallable {
        public Uint32 appkey;
        public Uint32 roomid;
        public Uint64 uid;
        public Map<String, String> props = new HashMap<>();

        @Override
        public void marshall(Pack pack) {
            // Same shape as the create request, with roomid placed between appkey and uid.
            pack.push(appkey).push(roomid).push(uid).push(props);
        }

        @Override
        public String toString() {
            return "UpdateChatRoomInfoReq{roomid=" + roomid + ", props=" + props + "}";
        }
    }

    public static final class PCS_UpdateRolerReq extends Marshallable {
        public Uint32 appkey;
        public Uint32 roomid;
        public Uint64 admin;
        public Uint64 uid;
        public String roler;
        public Uint32 op;

        @Override
        public void marshall(Pack pack) {
            // admin and uid are 8 bytes each; roler is a length-prefixed string, and op is a
            // 4-byte value after it.
            pack.push(appkey).push(roomid).push(admin).push(uid).push(roler).push(op);
        }

        @Override
        public String toString() {
            return "UpdateRolerReq{roomid=" + roomid + ", uid=" + uid + ", roler=" + roler + ", op=" + op + "}";
        }
    }

    public static final class PCS_DisableUserTextReq extends Marshallable {
        public Uint32 appkey;
        public Uint32 roomid;
        public Uint64 opUid;
        public Uint64 uid;
        public Uint32 seconds;
        /**
         * Written as a single byte, 1 or 0.
         */
        public boolean disable;
        public String reason;

        @Override
        public void marshall(Pack pack) {
            // Widths run 4, 4, 8, 8, 4 and 1 bytes, then the reason string, so a null or empty
            // reason gives a 31-byte body.
            pack.push(appkey).push(roomid).push(opUid).push(uid).push(seconds).push(disable).push(reason);
        }

        @Override
        public String toString() {
            return "DisableUserTextReq{roomid=" + roomid + ", uid=" + uid + ", disable=" + disable + "}";
        }
    }

    public static final class PCS_KickOffUserReq extends Marshallable {
        public Uint32 appkey;
        public Uint32 roomid;
        public Uint64 admin;
        public Uint64 uid;
        public Uint32 seconds;
        public String reason;

        @Override
        public void marshall(Pack pack) {
            // Widths run 4, 4, 8, 8, 4 bytes, which is 28 bytes, then 2 plus the reason's UTF-8
            // length.
            pack.push(appkey).push(roomid).push(admin).push(uid).push(seconds).push(reason);
        }

        @Override
        public String toString() {
            return "KickOffUserReq{roomid=" + roomid + ", uid=" + uid + ", seconds=" + seconds + "}";
        }
    }

    /** A signal to the room, or to one member when receiver is set (0 for all). */
    public static final class PCS_SendSignalReq extends Marshallable {
        public Uint32 appkey;
        public Uint32 roomid;
        public Uint64 uid;
        /**
         * Written as 8 bytes; a null receiver is also written as 0, the same as sending to all.
         */
        public Uint64 receiver;
        public String content;

        @Override
        public void marshall(Pack pack) {
            pack.push(appkey).push(roomid).push(uid).push(receiver).push(content);
        }

        @Override
        public String toString() {
            return "SendSignalReq{roomid=" + roomid + ", receiver=" + receiver + "}";
        }
    }

    public static final class PCS_TextChatReq extends Marshallable {
        public Uint32 appkey;
        public Uint32 roomid;
        public Uint64 uid;
        public String chat;
        public Map<String, String> chatProps;
        public Map<String, String> extProps;

        @Override
        public void marshall(Pack pack) {
            // Two maps follow the text, chatProps then extProps, each with a count prefix; a null
            // map costs only its 4-byte zero count.
            pack.push(appkey).push(roomid).push(uid).push(chat).push(chatProps).push(extProps);
        }

        @Override
        public String toString() {
            return "TextChatReq{roomid=" + roomid + ", chatProps=" + chatProps + "}";
        }
    }

    // endregion

    // region replies

    public static class PCS_CommonOperatorAuth2Res extends Marshallable {
        public Uint32 res;
        public String msg;
        public Uint32 roomId;

        @Override
        public void unmarshall(Unpack unpack) {
            // Pops in wire order: the 4-byte code, the length-prefixed message, then the room id;
            // a body that is too short throws from ByteBuffer.
            res = unpack.popUint32();
            msg = unpack.popString();
            roomId = unpack.popUint32();
        }

        @Override
        public String toString() {
            // The message text is not logged.
            return "CommonOperatorAuth2Res{res=" + res + ", roomId=" + roomId + "}";
        }
    }

    public static final class PCS_OnlineUserInfoListRes extends Marshallable {
        public Uint32 res;
        public String msg;
        /**
         * Keyed by Uint64 and filled in place after the reply header.
         */
        public Map<Uint64, Map<String, String>> userInfos = new HashMap<>();

        @Override
        public void unmarshall(Unpack unpack) {
            res = unpack.popUint32();
            msg = unpack.popString();
            UnmarshalContainer.unmarshalMapUint64NestMapStringString(unpack, userInfos);
        }

        @Override
        public String toString() {
            // Logs only the number of users, not the entries.
            return "OnlineUserInfoListRes{res=" + res + ", users=" + userInfos.size() + "}";
        }
    }

    public static final class PCS_ChatRoomManagerRes extends Marshallable {
        public Uint32 res;
        public String msg;
        public HashMap<String, ArrayList<Uint64>> admins = new HashMap<>();

        @Override
        public void unmarshall(Unpack unpack) {
            res = unpack.popUint32();
            msg = unpack.popString();
            // Filled in place: each string key maps to a list of uids.
            UnmarshalContainer.unmarshalMapStringListUint64(unpack, admins);
        }

        @Override
        public String toString() {
            return "ChatRoomManagerRes{res=" + res + ", admins=" + admins + "}";
        }
    }

    public static final class PCS_ChatRoomInfoRes extends Marshallable {
        public Uint32 res;
        public String msg;
        public Map<String, String> props = new HashMap<>();

        @Override
        public void unmarshall(Unpack unpack) {
            res = unpack.popUint32();
            msg = unpack.popString();
            // The same header as every reply, followed by a string map filled in place.
            UnmarshalContainer.unmarshalMapStringString(unpack, props);
        }

        @Override
        public String toString() {
            return "ChatRoomInfoRes{res=" + res + ", props=" + props + "}";
        }
    }

    public static final class PCS_UserListRes extends Marshallable {
        public Uint32 res;
        public String msg;
        public List<Uint64> uids = new ArrayList<>();

        @Override
        public void unmarshall(Unpack unpack) {
            res = unpack.popUint32();
            msg = unpack.popString();
            // The uid list follows the header; toString prints all of it.
            UnmarshalContainer.unmarshalColUint64(unpack, uids);
        }

        @Override
        public String toString() {
            return "UserListRes{res=" + res + ", uids=" + uids + "}";
        }
    }

    // endregion

    // region broadcasts

    public static final class PCS_TextChatBc extends Marshallable {
        public Uint32 roomId;
        public Uint64 uid;
        public String chat;
        public Map<String, String> chatProps = new HashMap<>();

        @Override
        public void unmarshall(Unpack unpack) {
            // Broadcasts carry no result code; this body starts with the room id.
            roomId = unpack.popUint32();
            uid = unpack.popUint64();
            chat = unpack.popString();
            // The map is read last and filled in place; unlike the text request, no extProps
            // follow.
            UnmarshalContainer.unmarshalMapStringString(unpack, chatProps);
        }
    }

    public static final class PCS_SendUnicastUc extends Marshallable {
        public Uint32 roomId;
        public Uint64 uid;
        public Uint64 receiver;
        public String content;

        @Override
        public void unmarshall(Unpack unpack) {
            roomId = unpack.popUint32();
            uid = unpack.popUint64();
            // receiver comes after the sender uid; both are 8 bytes.
            receiver = unpack.popUint64();
            content = unpack.popString();
        }
    }

    public static final class PCS_SendBroadcastBc extends Marshallable {
        public Uint32 roomId;
        public Uint64 uid;
        public String content;

        @Override
        public void unmarshall(Unpack unpack) {
            // Like the unicast packet but without a receiver: room, uid, then content.
            roomId = unpack.popUint32();
            uid = unpack.popUint64();
            content = unpack.popString();
        }
    }

    public static final class PCS_ChatRoomUserBc extends Marshallable {
        public Uint32 roomId;
        public List<Uint64> joinUsers = new ArrayList<>();
        public List<Uint64> leaveUsers = new ArrayList<>();

        @Override
        public void unmarshall(Unpack unpack) {
            roomId = unpack.popUint32();
            // Two lists are read back to back, joinUsers before leaveUsers.
            UnmarshalContainer.unmarshalColUint64(unpack, joinUsers);
            UnmarshalContainer.unmarshalColUint64(unpack, leaveUsers);
        }
    }

    public static final class PCS_DismissChatRoomBc extends Marshallable {
        public Uint32 roomid;
        public Uint64 uid;

        @Override
        public void unmarshall(Unpack unpack) {
            roomid = unpack.popUint32();
            // A room id and then an 8-byte uid, 12 bytes in all.
            uid = unpack.popUint64();
        }
    }

    public static final class PCS_KickOffUserBc extends Marshallable {
        public Uint32 topsid;
        public Uint64 admin;
        /**
         * Filled in place with the uids the broadcast carries.
         */
        public List<Uint64> tuids = new ArrayList<>();
        public String mReason;
        public Uint32 type;

        @Override
        public void unmarshall(Unpack unpack) {
            // topsid takes the first 4-byte slot, where other broadcasts put a room id; the tuids
            // list comes before the reason and type.
            topsid = unpack.popUint32();
            admin = unpack.popUint64();
            UnmarshalContainer.unmarshalColUint64(unpack, tuids);
            mReason = unpack.popString();
            type = unpack.popUint32();
        }
    }

    public static final class PCS_UpdateChatRoomRolerBc extends Marshallable {
        public Uint32 roomid;
        public Uint64 admin;
        public Uint64 uid;
        public String roler;
        public Uint32 op;

        @Override
        public void unmarshall(Unpack unpack) {
            // Mirrors the update-role request without appkey: roomid, admin, uid, roler, op.
            roomid = unpack.popUint32();
            admin = unpack.popUint64();
            uid = unpack.popUint64();
            roler = unpack.popString();
            op = unpack.popUint32();
        }
    }

    public static final class PCS_UpdateChatRoomInfoBc extends Marshallable {
        public Uint32 roomid;
        public Map<String, String> props = new HashMap<>();

        @Override
        public void unmarshall(Unpack unpack) {
            // A room id, then a string map filled in place.
            roomid = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, props);
        }
    }

    public static final class PCS_PushChatRoomUserCountBC extends Marshallable {
        public Uint32 topsid;
        public Uint32 totalCount;

        @Override
        public void unmarshall(Unpack unpack) {
            // Two 4-byte values, 8 bytes in all.
            topsid = unpack.popUint32();
            totalCount = unpack.popUint32();
        }
    }

    public static final class PCS_DisableUserTextBc extends Marshallable {
        public Uint32 roomid;
        public Uint64 opUid;
        public List<Uint64> tuids = new ArrayList<>();
        /**
         * Read after the tuids list and before the reason.
         */
        public boolean disable;
        public String reason;

        @Override
        public void unmarshall(Unpack unpack) {
            roomid = unpack.popUint32();
            opUid = unpack.popUint64();
            UnmarshalContainer.unmarshalColUint64(unpack, tuids);
            // Any nonzero byte reads as true.
            disable = unpack.popBoolean();
            reason = unpack.popString();
        }
    }

    public static final class PCS_UserInfoChangeBc extends Marshallable {
        public enum OpType {
            /**
             * SET carries the number 1, returned by getType.
             */
            SET(1);

            private final int type;

            OpType(int type) {
                this.type = type;
            }

            public int getType() {
                return type;
            }
        }

        public Uint32 roomid;
        public Uint64 uid;
        /**
         * Kept as the raw 4-byte number, not converted to OpType.
         */
        public Uint32 op;
        public Map<String, String> infos = new HashMap<>();

        @Override
        public void unmarshall(Unpack unpack) {
            roomid = unpack.popUint32();
            uid = unpack.popUint64();
            op = unpack.popUint32();
            UnmarshalContainer.unmarshalMapStringString(unpack, infos);
        }
    }

    // endregion
}
