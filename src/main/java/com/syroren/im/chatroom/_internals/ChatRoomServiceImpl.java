/*
 * Provides the chat room service on top of the Channel service. Public methods check the client
 * state, log, and send one RPC per request, reporting back through RichCompletion wrappers.
 * Joining and leaving also subscribe or unsubscribe three digit broadcast groups per room. Joined
 * rooms are kept in one shared set, which the unicast parser, kick handling, reconnection handling
 * and closeService all read. Server pushes reach onNotify, are decoded by checking the header uri
 * and then unmarshalling a protocol struct, and are handed to registered listeners on the main
 * queue. Sending and parser extensions registered with ChatServiceImpl turn chat Messages into
 * room RPCs and turn room pushes back into Messages.
 */
package com.syroren.im.chatroom._internals;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.chatsvc.ChatServiceImpl;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.services.user.UserService;
import com.syroren.im._internals.shared.DispatchQueue;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im._internals.yyp.packet.Receiver;
import com.syroren.im._internals.yyp.packet.Uint64;
import com.syroren.im.chatroom.Challenges;
import com.syroren.im.chatroom.ChatRoomInfo;
import com.syroren.im.chatroom.ChatRoomService;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto.ChatRoomOpEnum;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto.PCS_ChatRoomUserBc;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto.PCS_DisableUserTextBc;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto.PCS_DismissChatRoomBc;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto.PCS_KickOffUserBc;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto.PCS_UpdateChatRoomInfoBc;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto.PCS_UpdateChatRoomRolerBc;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto.PCS_UserInfoChangeBc;
import com.syroren.im.chatroom._internals.rpc.RPCChangeChatRoomInfo;
import com.syroren.im.chatroom._internals.rpc.RPCChangeChatRoomRole;
import com.syroren.im.chatroom._internals.rpc.RPCChatRoomTextChat;
import com.syroren.im.chatroom._internals.rpc.RPCCreateChatRoom;
import com.syroren.im.chatroom._internals.rpc.RPCDisableUserText;
import com.syroren.im.chatroom._internals.rpc.RPCDismissChatRoom;
import com.syroren.im.chatroom._internals.rpc.RPCFetchAdminList;
import com.syroren.im.chatroom._internals.rpc.RPCFetchChatRoomInfo;
import com.syroren.im.chatroom._internals.rpc.RPCFetchMemberList;
import com.syroren.im.chatroom._internals.rpc.RPCFetchMutedMemberList;
import com.syroren.im.chatroom._internals.rpc.RPCFetchOnlineUserInfoList;
import com.syroren.im.chatroom._internals.rpc.RPCJoinChatRoom;
import com.syroren.im.chatroom._internals.rpc.RPCKickOffUser;
import com.syroren.im.chatroom._internals.rpc.RPCLeaveChatRoom;
import com.syroren.im.chatroom._internals.rpc.RPCPullAllAdminUser;
import com.syroren.im.chatroom._internals.rpc.RPCSendBroadcast;
import com.syroren.im.chatroom._internals.rpc.RPCSendUnicast;
import com.syroren.im.chatroom._internals.rpc.RPCSetUserInfo;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.contents.Text;
import com.syroren.im.model.chat.states.Archived;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccess;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.ChatRoom;
import com.syroren.im.model.id.User;
import com.syroren.im.model.kick.KickOff;
import com.syroren.im.model.kick.KickOffEnum;
import com.syroren.im.service.Channel;
import com.syroren.im.service.ChannelStateService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Acts at once as a service provider entry, the public chat room API, a Channel push handler and a
 * Channel state listener; openService registers the last two roles.
 */
public class ChatRoomServiceImpl implements ServiceProvider.Service, ChatRoomService, Channel.NotificationHandler,
        Channel.StateChangedListener {
    private static final String TAG = "ChatRoomService";
    /**
     * Group type constants. Each one is paired with a room id to form one of the three digit
     * groups that a joined room subscribes to, and the same three pairs are used again to
     * unsubscribe.
     */
    private static final long textChatBCGrpType = 0x80000000L;
    private static final long authBCGrpType = 0x80000001L;
    private static final long onlineBCGrpType = 0x80000002L;
    /**
     * Default kick duration in seconds: 5 * 60 = 300. kick sends it when extraInfo has no Time
     * entry.
     */
    private final static int kickTimeSec = 5 * 60;
    /**
     * Three days expressed in seconds: 3 * 24 * 60 * 60 = 259200.
     */
    private static final int MUTED_TIME_SEC = 3 * 24 * 60 * 60;
    /**
     * Threshold for mInitialTimeInterval. Only a stored value above it counts as a recorded
     * disconnection time, and the reset value 0 is always below it.
     */
    private static final long kReferenceValue = 946656000;
    /**
     * Minimum offline gap in milliseconds, 60 * 1000 = 60000, that makes a reconnect leave every
     * joined room.
     */
    private static final long kRejoinConditionGap = 60 * 1000;
    /**
     * Wall-clock milliseconds of the first disconnection since the last reset, or 0 when none is
     * recorded. onChannelDisconnected sets it, and onChannelConnected and closeService clear it.
     */
    private long mInitialTimeInterval = 0;

    /**
     * Receives joins, leaves, kicks, role changes, mutes, member counts and user info changes.
     * Every notification loop over this set runs on DispatchQueue.main, and the HashSet drops a
     * listener that is added twice.
     */
    private final Set<MemberListener> memberListeners = new HashSet<>();
    /**
     * Receives room-level events: dismissal and basic info changes, again delivered on the main
     * queue.
     */
    private final Set<ChatRoomListener> listeners = new HashSet<>();
    /**
     * Rooms this client has joined. A successful join adds to it, leave and a kick of the current
     * user remove from it, closeService clears it, and the unicast parser uses it to drop signals
     * for rooms not joined.
     */
    private final HashSet<ChatRoom> chatRooms = new HashSet<>();
    /**
     * Static, so every instance shares one region. setRegion stores it lower-cased, and
     * getServiceName falls back to "chn" when it is empty.
     */
    public static String region;

    @Override
    public Class[] staticDependencies() {
        // Channel is the only static dependency, and openService and closeService both call it
        // directly.
        return new Class[]{Channel.class};
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        // Both UserService and Channel are declared as inherent dynamic dependencies.
        return new Class[] {UserService.class,Channel.class};
    }

    @Override
    public void initService() {
        // Extensions are registered once at init, before openService, so ChatServiceImpl can route
        // room messages even before push handlers are attached.
        registerChatServiceExtensions();
    }

    /**
     * Only wires this object into Channel as state listener and push handler, then reports success
     * at once with no network round trip.
     */
    @Override
    public void openService(@NonNull RichCompletion completion) {
        HMR.getService(Channel.class).addStateListener(this);
        HMR.getService(Channel.class).addNotificationHandler(this);

        CompletionUtils.dispatchSuccess(completion);
    }

    /**
     * Leaves every joined room, clears local state and detaches from Channel. The loop can iterate
     * chatRooms directly because leaveChatRoom, unlike leave, never removes entries. The set is
     * then emptied in a single clear.
     */
    @Override
    public void closeService() {
        // Leave all joined chat rooms
        if (chatRooms.size() > 0) {
            for (ChatRoom chatRoom : chatRooms) {
                Log.i(TAG, String.format(Locale.US, "leave chatRoom after closeService, roomId:%d", chatRoom.getId()));
                // No completion is passed, so no caller is told the outcome of these leave
                // requests.
                leaveChatRoom(chatRoom, null);
            }
            chatRooms.clear();
        }

        // Clearing the recorded disconnection time keeps a stale value from making a later
        // reconnect leave rooms.
        resetInitialTimeInterval();
        HMR.getService(Channel.class).removeNotificationHandler(this);
        HMR.getService(Channel.class).removeStateListener(this);
    }

    /**
     * Registers two ChatServiceImpl hooks: one that builds the outgoing RPC for a room message,
     * and one that rebuilds Messages from room pushes.
     */
    private void registerChatServiceExtensions() {
        ChatServiceImpl.registerSendingExtension(new ChatServiceImpl.SendingExtension() {
            @Override
            public Channel.RPC makeSendingRPC(Message msg, RichCompletion completion) {
                // Only messages sent by a User to a ChatRoom are handled here. Returning null
                // means this extension builds no RPC for the message.
                if (!(msg.getSender() instanceof User) || !(msg.getReceiver() instanceof ChatRoom)) {
                    return null;
                }

                ChatRoom chatRoom = (ChatRoom) msg.getReceiver();
                // Text content becomes a text chat RPC. Its props map carries the message uuid
                // under "uuid" and the app extra under "extra", which are the same keys the text
                // chat parser below reads back.
                if (msg.getContent() instanceof Text) {
                    return new RPCChatRoomTextChat(
                            chatRoom.getId(),
                            ((Text) msg.getContent()).getText(),
                            new HashMap<String, String>() {{
                                put("uuid", msg.getUuid());
                                if (msg.getAppExtra() != null) {
                                    put("extra", msg.getAppExtra());
                                }
                            }},
                            null,
                            completion);
                } else if (msg.getContent() instanceof Signal) {
                    Signal signal = (Signal) msg.getContent();

                    if (signal.user == null) {
                        return new RPCSendBroadcast(chatRoom.getId(), signal.content, completion);
                    } else {
                        return new RPCSendUnicast(chatRoom.getId(), signal.content, signal.user.getId(), completion);
                    }
                }

                // Any other content type gets no RPC from this extension.
                return null;
            }
        });

        ChatServiceImpl.registerParserExtension(new ChatServiceImpl.ParserExtension() {
            @Override
            public Message parseMessage(Im.Msg message) {
                // Im.Msg input is never handled here. Room messages only arrive through the
                // topic/method overload below.
                return null;
            }

            @Override
            public Message parseMessage(String topic, String method, byte[] payload) {
                // Text chat push. The header is parsed first so the uri can be checked before
                // unmarshalling, and on a mismatch the payload is dropped by returning null.
                if ("chatroom_textchat".equals(topic) && "TextChatBc".equals(method)) {
                    Receiver receiver = new Receiver(payload);
                    receiver.parseHeader();
                    if (receiver.getUri().intValue() != 773837) {
                        return null;
                    }
                    ChatRoomProto.PCS_TextChatBc pcsTextChatBc = new ChatRoomProto.PCS_TextChatBc();
                    receiver.unmarshallWrap(pcsTextChatBc);
                    ChatRoom chatRoom = new ChatRoom(pcsTextChatBc.roomId.longValue());
                    Text content = new Text(pcsTextChatBc.chat);
                    Message message = new Message(chatRoom,content);
                    // A parsed push is marked Archived and stamped with the local receipt time,
                    // not a time carried in the payload.
                    message.setState(new Archived());
                    User user = new User(pcsTextChatBc.uid.longValue());
                    message.setSender(user);
                    // Reuses the sender's uuid when present, so a text sent through makeSendingRPC
                    // keeps its uuid. If the uuid is missing or empty, a random UUID is generated
                    // so every parsed message still has one.
                    if(TextUtils.isEmpty(pcsTextChatBc.chatProps.get("uuid"))) {
                        message.setUuid(UUID.randomUUID().toString());
                    } else {
                        message.setUuid(pcsTextChatBc.chatProps.get("uuid"));
                    }
                    message.setAppExtra(pcsTextChatBc.chatProps.get("extra"));
                    message.setTimestamp(System.currentTimeMillis());
                    return message;
                } else if ("chatroom_auther".equals(topic) && "SendUnicastUc".equals(method)) {
                    Receiver receiver = new Receiver(payload);
                    receiver.parseHeader();
                    if (receiver.getUri().intValue() != 526029) {
                        Log.e(TAG, Trace.once().method("SendUnicastUc error").msg("uri error :%d", receiver.getUri().intValue()));
                        return null;
                    }
                    ChatRoomProto.PCS_SendUnicastUc uc = new ChatRoomProto.PCS_SendUnicastUc();
                    receiver.unmarshallWrap(uc);
                    ChatRoom chatRoom = new ChatRoom(uc.roomId.longValue());
                    // uc.receiver is the targeted user and becomes the Signal's user. The Message
                    // sender is taken from uc.uid below.
                    User receiver1 = new User(uc.receiver.longValue());

                    // Unicasts are accepted only for rooms recorded in chatRooms. With an empty
                    // set, or a room not in it, the signal is logged and dropped.
                    if (chatRooms != null && chatRooms.size() > 0) {
                        if (!chatRooms.contains(chatRoom)) {
                            Log.e(TAG, Trace.once().method("SendUnicastUc error").msg("chatRoom record error, chatRoom size; %d, roomid: %d, receiver: %d",
                                    chatRooms.size(), chatRoom.getId(), receiver1.getId()));
                            return null;
                        }
                    } else {
                        Log.e(TAG, Trace.once().method("SendUnicastUc error").msg("chatRoom record error, roomid: %d, receiver: %d",
                                chatRoom.getId(), receiver1.getId()));
                        return null;
                    }

                    // Each parsed signal gets a fresh random uuid and the local time, since the
                    // payload provides neither.
                    Signal signal = Signal.unicast(receiver1, uc.content);
                    Message message = new Message(chatRoom,signal);
                    User user = new User(uc.uid.longValue());
                    message.setSender(user);
                    message.setUuid(UUID.randomUUID().toString());
                    message.setTimestamp(System.currentTimeMillis());
                    return message;

                } else if ("chatroom_auther".equals(topic) && "SendBroadcastBc".equals(method)) {
                    Receiver receiver = new Receiver(payload);
                    receiver.parseHeader();
                    if (receiver.getUri().intValue() != 271565) {
                        return null;
                    }
                    ChatRoomProto.PCS_SendBroadcastBc broadcast = new ChatRoomProto.PCS_SendBroadcastBc();
                    receiver.unmarshallWrap(broadcast);
                    ChatRoom chatRoom = new ChatRoom(broadcast.roomId.longValue());
                    Signal content = Signal.broadcast(broadcast.content);

                    Message message = new Message(chatRoom,content);
                    User user = new User(broadcast.uid.longValue());
                    message.setSender(user);
                    message.setUuid(UUID.randomUUID().toString());
                    message.setTimestamp(System.currentTimeMillis());
                    return message;

                }

                return null;
            }

            @Override
            public String toString() {
                // Returns a fixed label for this parser extension.
                return "ChatRoom";
            }
        });
    }

    @Override
    public void setRegion(String region) {
        // Lower-casing with Locale.US keeps the stored region independent of the device locale. A
        // null argument throws NullPointerException from toLowerCase.
        ChatRoomServiceImpl.region = region.toLowerCase(Locale.US);
    }

    /**
     * Requires an opened, non-anonymous client; otherwise error 1011 is dispatched and no RPC is
     * sent. The RPC runs on the caller's thread, not on HMRContext.work.
     */
    @Override
    public void createChatRoom(
            @NonNull ChatRoomInfo chatRoomInfo,
            @NonNull HMR.CompletionArg<ChatRoom> completion
    ) {
        RichCompletionArg<ChatRoom> richCompletion = new RichCompletionArg<>(completion);
        if (HMR.getState() == HMR.State.Opened && !HMR.getMe().isAnonymous()) {
            Log.i(TAG, Trace.once("createChatRoom subject:%s", chatRoomInfo.getName()));
            ServiceProvider.get(Channel.class).run(new RPCCreateChatRoom(chatRoomInfo, richCompletion));
        } else {
            CompletionUtils.dispatchFailure(
                    richCompletion,
                    new Error(1011, "User not login, or using anonymous mode")
            );
        }
    }

    @Override
    public void dismissChatRoom(
            @NonNull ChatRoom chatRoom,
            @Nullable HMR.Completion completion
    ) {
        RichCompletion richCompletion = new RichCompletion(completion);
        if (HMR.getState() == HMR.State.Opened && !HMR.getMe().isAnonymous()) {
            Log.i(TAG, Trace.once("deleteChatRoom chatRoom: %s", chatRoom.getId()));
            // The long id is narrowed with intValue, so ids above Integer.MAX_VALUE wrap; for
            // example 2147483648 becomes -2147483648.
            ServiceProvider.get(Channel.class).run(new RPCDismissChatRoom(
                    Long.valueOf(chatRoom.getId()).intValue(),
                    richCompletion
            ));
        } else {
            CompletionUtils.dispatchFailure(
                    richCompletion,
                    new Error(1011, "User not login, or using anonymous mode")
            );
        }
    }

    /**
     * Takes one of three paths: failure when not opened, broadcast-only subscription for anonymous
     * users, or a join RPC followed by subscription for logged-in users. Every callback to the
     * caller, including challenges, is posted to DispatchQueue.main.
     */
    @Override
    public void join(
            @NonNull final ChatRoom chatRoom,
            @NonNull final Map<String, String> joinProps,
            @NonNull final Challenges.JoiningCompletion completion
    ) {
        Log.i(TAG, Trace.once("join chatRoom: %s", chatRoom.getId()));

        // Failure is posted asynchronously even here, so the caller never receives the callback
        // inside its own join call.
        if (HMR.getState() != HMR.State.Opened) {
            DispatchQueue.main.async(new Runnable() {
                @Override
                public void run() {
                    completion.onFailure(new Error(1011, "User not login"));
                }
            });
            return;
        }

        // Anonymous users send no join RPC. They only subscribe to the room's broadcast groups,
        // and the room is recorded only after that subscription succeeds.
        if (HMR.getMe().isAnonymous()) {
            HMRContext.work.async(new Runnable() {
                @Override
                public void run() {
                    _subscribeChatRoomBC(
                            chatRoom,
                            new RichCompletion().onSuccess(new OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    addChatRoom(chatRoom);
                                    DispatchQueue.main.async(new Runnable() {
                                        @Override
                                        public void run() {
                                            completion.onSucceed();
                                        }
                                    });
                                }
                            }).onFailure(new OnFailure() {
                                @Override
                                public void onFailure(final Error ec) {
                                    DispatchQueue.main.async(new Runnable() {
                                        @Override
                                        public void run() {
                                            completion.onFailure(ec);
                                        }
                                    });
                                }
                            })
                    );
                }
            });
        } else {
            // Logged-in path. The join RPC may answer with password or app challenges before it
            // succeeds or fails, and each one is forwarded unchanged on the main queue.
            HMRContext.work.async(new Runnable() {
                @Override
                public void run() {
                    ServiceProvider.get(Channel.class).run(
                            new RPCJoinChatRoom(
                                    (int) chatRoom.getId(),
                                    joinProps,
                                    new Challenges.JoiningCompletion() {
                                        @Override
                                        public void onReceiveChallenge(final Challenges.Password challenges) {
                                            DispatchQueue.main.async(new Runnable() {
                                                @Override
                                                public void run() {
                                                    completion.onReceiveChallenge(challenges);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onReceiveChallenge(final Challenges.AppChallenge challenges) {
                                            DispatchQueue.main.async(new Runnable() {
                                                @Override
                                                public void run() {
                                                    completion.onReceiveChallenge(challenges);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSucceed() {
                                            // The room is recorded as soon as the join RPC
                                            // succeeds, before the subscription result is known. A
                                            // later subscription failure reaches the caller as
                                            // onFailure with the room still recorded.
                                            addChatRoom(chatRoom);
                                            // Joined, then subscribe the room's text chat, auther and online broadcast groups
                                            _subscribeChatRoomBC(
                                                    chatRoom,
                                                    new RichCompletion().onSuccess(new OnSuccess() {
                                                        @Override
                                                        public void onSuccess() {
                                                            DispatchQueue.main.async(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    completion.onSucceed();
                                                                }
                                                            });
                                                        }
                                                    }).onFailure(new OnFailure() {
                                                        @Override
                                                        public void onFailure(final Error ec) {
                                                            // Like the other callbacks, this failure is
                                                            // posted to the main queue.
                                                            DispatchQueue.main.async(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    completion.onFailure(ec);
                                                                }
                                                            });
                                                        }
                                                    })
                                            );
                                        }

                                        @Override
                                        public void onFailure(@NonNull final Error ec) {
                                            DispatchQueue.main.async(new Runnable() {
                                                @Override
                                                public void run() {
                                                    completion.onFailure(ec);
                                                }
                                            });
                                        }
                                    }
                            )
                    );
                }
            });
        }
    }

    /**
     * Only an opened client is required, so anonymous users can leave too; leaveChatRoom then
     * skips the RPC for them.
     */
    @Override
    public void leave(
            @NonNull final ChatRoom chatRoom,
            @Nullable HMR.Completion completion
    ) {
        Log.i(TAG, Trace.once("leave chatRoom: %s", chatRoom.getId()));
        final RichCompletion rCompletion = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened) {
            CompletionUtils.dispatchFailure(rCompletion, new Error(1011, "User not login"));
        } else {
            Log.i(TAG, Trace.once("leave chatRoom: %s", chatRoom.getId()));
            HMRContext.work.async(new Runnable() {
                @Override
                public void run() {
                    // removeChatRoom runs right after the leave request is issued, without waiting
                    // for its completion, so the room drops out of chatRooms whatever the RPC
                    // result.
                    leaveChatRoom(chatRoom, rCompletion);
                    removeChatRoom(chatRoom);
                }
            });
        }
    }

    /**
     * Requires an opened, non-anonymous client. Reading extraInfo and sending the RPC happen on
     * HMRContext.work.
     */
    @Override
    public void kick(
            @NonNull final ChatRoom chatRoom,
            @NonNull final User user,
            @Nullable final Map<EKickInfo, String> extraInfo,
            @NonNull HMR.Completion completion
    ) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(
                    rCompletion,
                    new Error(1011, "User not login, or using anonymous mode")
            );
        } else {
            Log.i(TAG, Trace.once("kick id:%s fellow:%s", chatRoom.getId(), user.getId()));
            HMRContext.work.async(new Runnable() {
                @Override
                public void run() {
                    long kickTime = kickTimeSec;
                    // Time is parsed with Long.parseLong as decimal seconds; for example "600"
                    // gives 600 instead of the 300 default. A non-numeric value throws
                    // NumberFormatException on the work queue, and the RPC is then never sent.
                    if (extraInfo != null && extraInfo.containsKey(EKickInfo.Time)) {
                        String kickTimeStr = extraInfo.get(EKickInfo.Time);
                        kickTime = Long.parseLong(kickTimeStr);
                    }
                    // Reason defaults to an empty string when extraInfo is null or has no Reason
                    // entry.
                    String reason = "";
                    if (extraInfo != null && extraInfo.containsKey(EKickInfo.Reason)) {
                        reason = extraInfo.get(EKickInfo.Reason);
                    }
                    ServiceProvider.get(Channel.class).run(new RPCKickOffUser(
                            user.getId(),
                            (int) chatRoom.getId(),
                            kickTime, reason,
                            rCompletion
                    ));
                }
            });

        }
    }

    /**
     * Wraps the role string in AdminRoleTypeEnum and sends an ADD change. Unlike most room RPCs
     * here, the room id is passed as a long without narrowing.
     */
    @Override
    public void addRole(
            @NonNull ChatRoom chatRoom,
            @NonNull User user,
            @NonNull String roler,
            @NonNull HMR.Completion completion
    ) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(
                    rCompletion,
                    new Error(1011, "User not login, or using anonymous mode")
            );
        } else {
            Log.i(TAG, Trace.once("addRole id:%s fellow:%s role:%s", chatRoom.getId(), user.getId(), roler));
            ServiceProvider.get(Channel.class).run(new RPCChangeChatRoomRole(
                    chatRoom.getId(), user.getId(),
                    new ChatRoomProto.AdminRoleTypeEnum(roler),
                    ChatRoomProto.ChatRoomOpEnum.ADD,
                    rCompletion
            ));
        }
    }

    /**
     * Mirror of addRole, sending REMOVE for the same role string.
     */
    @Override
    public void removeRole(@NonNull ChatRoom chatRoom
            , @NonNull User user
            , @NonNull String roler
            , @NonNull HMR.Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(
                    rCompletion,
                    new Error(1011, "User not login, or using anonymous mode")
            );
        } else {
            Log.i(TAG, Trace.once("removeRole id:%s fellow:%s role:%s", chatRoom.getId(), user.getId(), roler));
            ServiceProvider.get(Channel.class).run(new RPCChangeChatRoomRole(
                    chatRoom.getId(), user.getId(),
                    new ChatRoomProto.AdminRoleTypeEnum(roler),
                    ChatRoomProto.ChatRoomOpEnum.REMOVE,
                    rCompletion
            ));
        }
    }

    /**
     * Only the opened state is checked, so anonymous users may page members. num and pos go to the
     * RPC unchanged on HMRContext.work.
     */
    @Override
    public void fetchMembers(
            @NonNull final ChatRoom chatRoom,
            final int num,
            final int pos,
            @NonNull HMR.CompletionArg<List<User>> completion
    ) {
        RichCompletionArg<List<User>> rCompletion = new RichCompletionArg<>(completion);
        if (HMR.getState() != HMR.State.Opened) {
            CompletionUtils.dispatchFailure(rCompletion, new Error(1011, "User not login"));
        } else {
            Log.i(TAG, Trace.once("fetchMembers id:%s num:%s pos:%s", chatRoom.getId(), num, pos));
            final RichCompletionArg<List<User>> richCompletion = rCompletion;
            HMRContext.work.async(new Runnable() {
                @Override
                public void run() {
                    ServiceProvider.get(Channel.class)
                            .run(new RPCFetchMemberList((int) chatRoom.getId(), num, pos, richCompletion));
                }
            });
        }
    }

    @Override
    public void fetchRoleMembers(
            @NonNull ChatRoom chatRoom,
            boolean online,
            @NonNull HMR.CompletionArg<Map<String, List<User>>> completion) {
        final RichCompletionArg<Map<String, List<User>>> rCompletion = new RichCompletionArg<>(completion);
        if (HMR.getState() != HMR.State.Opened) {
            CompletionUtils.dispatchFailure(rCompletion, new Error(1011, "User not login"));
        } else {
            Log.i(TAG, Trace.once("fetch all roler Members id:%s, online:%s", chatRoom.getId(), online));
            // online chooses the RPC: true asks RPCFetchAdminList and false asks
            // RPCPullAllAdminUser, both for every role via "all". The call runs on the caller's
            // thread.
            if (online) {
                ServiceProvider.get(Channel.class).run(new RPCFetchAdminList(
                        (int) chatRoom.getId(),
                        "all",
                        rCompletion
                ));
            } else {
                ServiceProvider.get(Channel.class).run(new RPCPullAllAdminUser(
                        (int) chatRoom.getId(),
                        "all",
                        rCompletion
                ));
            }
        }
    }

    /**
     * Anonymous users are allowed here; only the opened state is checked.
     */
    @Override
    public void fetchBasicInfo(
            @NonNull ChatRoom chatRoom,
            @NonNull HMR.CompletionArg<ChatRoomInfo> completion
    ) {
        final RichCompletionArg<ChatRoomInfo> rCompletion = new RichCompletionArg<>(completion);
        if (HMR.getState() != HMR.State.Opened) {
            CompletionUtils.dispatchFailure(rCompletion, new Error(1011, "User not login"));
        } else {
            Log.i(TAG, Trace.once("fetchBasicInfo id:%s", chatRoom.getId()));
            ServiceProvider.get(Channel.class)
                    .run(new RPCFetchChatRoomInfo((int) chatRoom.getId(), rCompletion));
        }
    }

    /**
     * Anonymous users are rejected too, with the same 1011 code and the message "User not login".
     */
    @Override
    public void changeBasicInfo(
            @NonNull ChatRoom chatRoom,
            @NonNull Map<ChatRoomInfo.BasicInfoType, String> newInfo,
            @Nullable HMR.Completion completion
    ) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(
                    rCompletion,
                    new Error(1011, "User not login")
            );
        } else {
            Log.i(TAG, Trace.once("changeBasicInfo id:%s", chatRoom.getId()));
            ServiceProvider.get(Channel.class).run(new RPCChangeChatRoomInfo(
                    (int) chatRoom.getId(), newInfo, rCompletion
            ));
        }
    }

    @Override
    public void muteMember(
            @NonNull ChatRoom chatRoom,
            @NonNull User user,
            @Nullable String reason,
            @NonNull HMR.Completion completion
    ) {
        // Mute and unmute share one RPC and differ only in the boolean flag.
        doMuteOrUnmute(chatRoom, user, reason, true, completion);
    }

    @Override
    public void unmuteMember(
            @NonNull ChatRoom chatRoom,
            @NonNull User user,
            @Nullable String reason,
            @NonNull HMR.Completion completion
    ) {
        doMuteOrUnmute(chatRoom, user, reason, false, completion);
    }

    /**
     * Sends the current user as operator, the target, the room id narrowed to int and a fixed
     * duration of 259200 seconds. A null reason becomes an empty string.
     */
    private void doMuteOrUnmute(
            ChatRoom chatRoom,
            User user,
            String reason,
            boolean mute,
            HMR.Completion completion
    ) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(
                    rCompletion,
                    new Error(1011, "User not login")
            );
        } else {
            Log.i(TAG, Trace.once((mute ? "mute" : "unmute") + " id:%s member:%s", chatRoom.getId(), user.getId()));
            HMR.getService(Channel.class).run(new RPCDisableUserText(
                    HMR.getMe().getId(),
                    user.getId(),
                    (int) chatRoom.getId(),
                    3 * 24 * 60 * 60,
                    mute,
                    reason != null ? reason : "",
                    rCompletion
            ));
        }
    }

    /**
     * Only the opened state is checked. The result set comes straight from
     * RPCFetchMutedMemberList.
     */
    @Override
    public void fetchMutedUsers(
            @NonNull ChatRoom chatRoom,
            @NonNull HMR.CompletionArg<Set<User>> completion
    ) {
        final RichCompletionArg<Set<User>> rCompletion = new RichCompletionArg<>(completion);
        if (HMR.getState() != HMR.State.Opened) {
            CompletionUtils.dispatchFailure(
                    rCompletion,
                    new Error(1011, "User not login")
            );
        } else {
            Log.i(TAG, Trace.once("fetchMutedMembers roomId:%s", chatRoom.getId()));
            HMR.getService(Channel.class).run(new RPCFetchMutedMemberList((int) chatRoom.getId(), rCompletion));
        }
    }

    /**
     * Built on fetchMutedUsers, so it inherits that method's opened-state check and its failures.
     * Membership is decided by Set.contains on the returned users, and an empty set yields false.
     */
    @Override
    public void isMuted(
            @NonNull final ChatRoom chatRoom,
            @NonNull final User member,
            @NonNull HMR.CompletionArg<Boolean> completion
    ) {
        final RichCompletionArg<Boolean> rCompletion = new RichCompletionArg<>(completion);
        fetchMutedUsers(chatRoom, new HMR.CompletionArg<Set<User>>() {
            @Override
            public void onSuccess(Set<User> users) {
                if (users.size() > 0 && users.contains(member)) {
                    CompletionUtils.dispatchSuccess(rCompletion, true);
                } else {
                    CompletionUtils.dispatchSuccess(rCompletion, false);
                }
            }

            @Override
            public void onFailed(Error errCode) {
                CompletionUtils.dispatchFailure(rCompletion, errCode);
            }
        });
    }

    /**
     * Requires an opened, non-anonymous client and sends the full long room id.
     */
    @Override
    public void fetchOnlineUserInfoList(
            @NonNull ChatRoom chatRoom,
            @NonNull HMR.CompletionArg<Map<User, Map<String, String>>> completion
    ) {
        final RichCompletionArg<Map<User, Map<String, String>>> rCompletion = new RichCompletionArg<>(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(
                    rCompletion,
                    new Error(1011, "User not login, or using anonymous mode")
            );
        } else {
            Log.i(TAG, Trace.once().method("fetchOnlineUserInfoList").info("chatRoom", chatRoom.getId()));
            HMR.getService(Channel.class).run(new RPCFetchOnlineUserInfoList(chatRoom.getId(), rCompletion));
        }
    }

    /**
     * Requires an opened, non-anonymous client. infoMap is logged in full before being sent for
     * this room.
     */
    @Override
    public void setUserInfo(
            @NonNull ChatRoom chatRoom,
            @NonNull Map<String, String> infoMap,
            @Nullable HMR.Completion completion
    ) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        if (HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()) {
            CompletionUtils.dispatchFailure(
                    rCompletion,
                    new Error(1011, "User not login, or using anonymous mode")
            );
        } else {
            Log.i(TAG, Trace.once()
                    .method("setUserInfo")
                    .info("chatRoom", chatRoom.getId())
                    .info("infoMap", infoMap)
            );
            HMR.getService(Channel.class).run(new RPCSetUserInfo(chatRoom.getId(), infoMap, rCompletion));
        }
    }

    @Override
    public void addListener(
            @NonNull ChatRoomListener listener
    ) {
        // Backed by a HashSet, so adding the same listener twice keeps one entry, and notification
        // order is not defined.
        listeners.add(listener);
        Log.d(TAG, Trace.once().method("addListener").info("name", listener.getClass().getSimpleName()).info("size", listeners.size()));
    }

    @Override
    public void removeListener(
            @NonNull ChatRoomListener listener
    ) {
        listeners.remove(listener);
        Log.d(TAG, Trace.once().method("removeListener").info("name", listener.getClass().getSimpleName()).info("size", listeners.size()));
    }

    @Override
    public void addMemberListener(@NonNull ChatRoomService.MemberListener listener) {
        memberListeners.add(listener);
        Log.d(TAG, Trace
                .once().method("addMemberListener")
                .info("name", listener.getClass().getSimpleName())
                .info("size", memberListeners.size())
        );
    }

    @Override
    public void removeMemberListener(@NonNull ChatRoomService.MemberListener listener) {
        memberListeners.remove(listener);
        Log.d(TAG, Trace
                .once().method("removeMemberListener")
                .info("name", listener.getClass().getSimpleName())
                .info("size", memberListeners.size())
        );
    }

    /**
     * Routes pushes by exact topic and method pairs. Unmatched pairs are ignored here, including
     * the text chat and signal pushes that the parser extension decodes instead.
     */
    @Override
    public void onNotify(String topic, String method, byte[] payload) {
        if ("chatroom_online_count_d".equals(topic) && "UserCountBc".equals(method)) {
            handleUserCountChanged(payload);
        } else if ("chatroom_auther".equals(topic) && "UpdateChatRoomInfoBc".equals(method)) {
            handleBasicInfoChanged(payload);
        } else if ("chatroom_auther".equals(topic) && "UpdateRolerBc".equals(method)) {
            handleMemberRoleChanged(payload);
        } else if ("chatroom_auther".equals(topic) && "KickOffUserBc".equals(method)) {
            handleMemberKicked(payload);
        } else if ("chatroom_auther".equals(topic) && "DismissChatRoomBc".equals(method)) {
            handleChatRoomDeleted(payload);
        } else if ("chatroom_online_repair_d".equals(topic) && "UserOnlineChangeBc".equals(method)) {
            handleMembersChanged(payload);
        } else if ("chatroom_auther".equals(topic) && "DisableUserTextBc".equals(method)) {
            handleChatMutation(payload);
        } else if ("chatroom_auther".equals(topic) && "UserInfoChangeBc".equals(method)) {
            handleUserInfoChanged(payload);
        }
    }

    /**
     * Decodes a user info push and reports only the SET operation to member listeners.
     */
    private void handleUserInfoChanged(byte[] payload) {
        final Receiver receiver = new Receiver(payload);
        receiver.parseHeader();
        if (receiver.getUri().intValue() != 272333) {
            return;
        }
        final PCS_UserInfoChangeBc bc = new PCS_UserInfoChangeBc();
        receiver.unmarshallWrap(bc);
        final ChatRoom chatRoom = new ChatRoom(bc.roomid.longValue());
        final User user = new User(bc.uid.longValue());
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (MemberListener listener : memberListeners) {
                    // The op check sits inside the listener loop, so an unknown op logs one
                    // warning per listener, and none at all when no listeners are registered.
                    if (bc.op.intValue() == PCS_UserInfoChangeBc.OpType.SET.getType()) {
                        listener.onUserInfoSet(chatRoom, user, bc.infos);
                    } else {
                        Log.w(TAG, Trace.once()
                                .method("handleUserInfoChanged")
                                .info("chatroom", chatRoom.getId())
                                .msg("opType[%d] is not parse", bc.op));
                    }
                }
            }
        });
    }

    /**
     * Decodes a mute push. bc.disable picks onMemberMuted or onMemberUnmuted, and every target id
     * becomes a User in one set that all listeners share.
     */
    private void handleChatMutation(byte[] payload) {
        Receiver receiver = new Receiver(payload);
        receiver.parseHeader();
        if (receiver.getUri().intValue() != 272077) {
            return;
        }
        final PCS_DisableUserTextBc bc = new PCS_DisableUserTextBc();
        receiver.unmarshallWrap(bc);
        final ChatRoom chatRoom = new ChatRoom(bc.roomid.longValue());
        final User operator = new User(bc.opUid.longValue());
        final Set<User> users = new HashSet<>();
        for (Uint64 uint : bc.tuids) {
            users.add(new User(uint.longValue()));
        }
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (MemberListener listener : memberListeners) {
                    if (bc.disable) {
                        listener.onMemberMuted(chatRoom, operator, users, bc.reason);
                    } else {
                        listener.onMemberUnmuted(chatRoom, operator, users, bc.reason);
                    }
                }
            }
        });
    }

    /**
     * One push can carry both joins and leaves for a room. Joins are reported first, each list
     * only when non-empty.
     */
    private void handleMembersChanged(byte[] payload) {
        Receiver receiver = new Receiver(payload);
        receiver.parseHeader();
        if (receiver.getUri().intValue() != 3423949) {
            return;
        }
        PCS_ChatRoomUserBc chatRoomUserBc = new PCS_ChatRoomUserBc();
        receiver.unmarshallWrap(chatRoomUserBc);

        final ChatRoom chatRoom = new ChatRoom(chatRoomUserBc.roomId.longValue());
        List<User> joinUsers = new ArrayList<>();
        List<User> leaveUsers = new ArrayList<>();

        if (chatRoomUserBc.joinUsers.size() > 0) {
            for (Uint64 uint : chatRoomUserBc.joinUsers) {
                final User user = new User(uint.longValue());
                joinUsers.add(user);
            }
            notifyUserJoined(chatRoom, joinUsers);
        }
        if (chatRoomUserBc.leaveUsers.size() > 0) {
            for (Uint64 uint : chatRoomUserBc.leaveUsers) {
                final User user = new User(uint.longValue());
                leaveUsers.add(user);
            }
            // Leave type 0 with a fixed reason marks server-reported leaves; leaveChatRoomIfNeed
            // uses type 1 for the local disconnection case.
            notifyUserLeaved(chatRoom, leaveUsers, 0, "离开");
        }
    }

    /**
     * An empty list is ignored. Otherwise the same list instance goes to every member listener on
     * the main queue.
     */
    private void notifyUserJoined(@NonNull final ChatRoom chatRoom, @NonNull final List<User> joinUsers) {
        if (joinUsers.size() < 1) {
            return ;
        }
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, Trace.once()
                        .method("onReceiveMessage").msg("member join, size = " + joinUsers.size()));

                for (MemberListener listener : memberListeners) {
                    listener.onMemberJoined(chatRoom, joinUsers);
                }
            }
        });
    }

    /**
     * Same as notifyUserJoined, but for leaves, and it also carries the leave type and reason.
     */
    private void notifyUserLeaved(
            @NonNull final ChatRoom chatRoom,
            @NonNull final List<User> leaveUsers,
            final int leaveType,
            @NonNull final String reason) {
        if (leaveUsers.size() < 1) {
            return ;
        }
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, Trace.once()
                        .method("onReceiveMessage").msg("member leave, size = " + leaveUsers.size()));

                for (MemberListener listener : memberListeners) {
                    listener.onMemberLeaved(chatRoom, leaveUsers, leaveType, reason);
                }
            }
        });
    }

    /**
     * Decodes a dismissal push and tells ChatRoomListeners which room was dismissed and by which
     * user. A new ChatRoom and User are built for each listener.
     */
    private void handleChatRoomDeleted(byte[] payload) {
        Receiver receiver = new Receiver(payload);
        receiver.parseHeader();
        if (receiver.getUri().intValue() != 270285) {
            return;
        }
        final PCS_DismissChatRoomBc bc = new PCS_DismissChatRoomBc();
        receiver.unmarshallWrap(bc);

        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (ChatRoomListener listener : listeners) {
                    listener.onChatRoomDismissed(new ChatRoom(bc.roomid.longValue()), new User(bc.uid.longValue()));
                }
            }
        });
    }

    /**
     * Decodes a kick push. If the current user is among the targets, the room's broadcast groups
     * are unsubscribed and the room is removed from chatRooms before any listener hears of it.
     */
    private void handleMemberKicked(byte[] payload) {
        Receiver receiver = new Receiver(payload);
        receiver.parseHeader();
        if (receiver.getUri().intValue() != 271053) {
            return;
        }
        final PCS_KickOffUserBc bc = new PCS_KickOffUserBc();
        receiver.unmarshallWrap(bc);
        // The room id comes from the topsid field of this struct, not from a roomid field.
        final ChatRoom chatRoom = new ChatRoom(bc.topsid.longValue());
        final User admin = new User(bc.admin.longValue());
        final List<User> tuids = new ArrayList<>();
        for (Uint64 uint64 : bc.tuids) {
            tuids.add(new User(uint64.longValue()));
        }
        // The kick type is mapped with KickOffEnum.getByType and paired with the server's reason
        // text.
        KickOff kickOff = new KickOff(bc.mReason, KickOffEnum.getByType(bc.type.intValue()));

        // Relies on User equality with HMR.getMe() to recognise that the current user was kicked.
        if (tuids.contains(HMR.getMe())) {
            _unsubscribeChatRoomBC(chatRoom);
            removeChatRoom(chatRoom);
        }

        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (MemberListener listener : memberListeners) {
                    listener.onMemberKicked(chatRoom, admin, tuids, kickOff);
                }
            }
        });
    }

    /**
     * Decodes a role change. bc.op is used as an index into ChatRoomOpEnum.values(), and only ADD
     * and REMOVE are reported to member listeners; any other operation is dropped.
     */
    private void handleMemberRoleChanged(byte[] payload) {
        Receiver receiver = new Receiver(payload);
        receiver.parseHeader();
        if (receiver.getUri().intValue() != 270797) {
            return;
        }
        final PCS_UpdateChatRoomRolerBc bc = new PCS_UpdateChatRoomRolerBc();
        receiver.unmarshallWrap(bc);
        if (ChatRoomOpEnum.values()[bc.op.intValue()] != ChatRoomOpEnum.ADD
                && ChatRoomOpEnum.values()[bc.op.intValue()] != ChatRoomOpEnum.REMOVE) {
            return;
        }
        final ChatRoom chatRoom = new ChatRoom(bc.roomid.longValue());
        final User user = new User(bc.uid.longValue());
        final User admin = new User(bc.admin.longValue());
        // Computed once outside the loop, so every listener sees the same add-or-remove choice.
        final boolean isAdd = ChatRoomOpEnum.values()[bc.op.intValue()] == ChatRoomOpEnum.ADD;
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (MemberListener listener : memberListeners) {
                    if (isAdd) {
                        listener.onRoleAdded(chatRoom, bc.roler, admin, user);
                    } else {
                        listener.onRoleRemoved(chatRoom, bc.roler, admin, user);
                    }
                }
            }
        });
    }

    /**
     * Converts a basic info push into a BasicInfoType map and passes it to room listeners.
     */
    private void handleBasicInfoChanged(byte[] payload) {
        Receiver receiver = new Receiver(payload);
        receiver.parseHeader();
        if (receiver.getUri().intValue() != 270541) {
            return;
        }
        final PCS_UpdateChatRoomInfoBc bc = new PCS_UpdateChatRoomInfoBc();
        receiver.unmarshallWrap(bc);
        // The room id is read with intValue and then widened, unlike the longValue reads
        // elsewhere.
        final ChatRoom chatRoom = new ChatRoom(bc.roomid.intValue());
        final Map<ChatRoomInfo.BasicInfoType, String> basicInfo = new HashMap<>();
        for (Map.Entry<String, String> entry : bc.props.entrySet()) {
            String key = entry.getKey();
            // The server key "Extention" is renamed to AppExtra. Every other key must match a
            // BasicInfoType constant name exactly, because valueOf throws IllegalArgumentException
            // for any other name.
            if ("Extention".equals(key)) { key = ChatRoomInfo.BasicInfoType.AppExtra.name(); }
            basicInfo.put(ChatRoomInfo.BasicInfoType.valueOf(key), entry.getValue());
        }
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (ChatRoomListener listener : listeners) {
                    listener.onBasicInfoChanged(chatRoom, basicInfo);
                }
            }
        });
    }

    /**
     * Decodes the room's total member count and reports it to member listeners. The room id again
     * comes from topsid.
     */
    private void handleUserCountChanged(byte[] payload) {
        Receiver receiver = new Receiver(payload);
        receiver.parseHeader();
        if (receiver.getUri().intValue() != 3421389) {
            return;
        }
        ChatRoomProto.PCS_PushChatRoomUserCountBC bc = new
                ChatRoomProto.PCS_PushChatRoomUserCountBC();
        receiver.unmarshallWrap(bc);
        final ChatRoom chatRoom = new ChatRoom(bc.topsid.longValue());
        final int count = bc.totalCount.intValue();
        DispatchQueue.main.async(new Runnable() {
            @Override
            public void run() {
                for (MemberListener listener : memberListeners) {
                    listener.onMemberCountChanged(chatRoom, count);
                }
            }
        });
    }

    private void addChatRoom(ChatRoom chatRoom) {
        this.chatRooms.add(chatRoom);
    }

    private void removeChatRoom(ChatRoom chatRoom) {
        this.chatRooms.remove(chatRoom);
    }

    /**
     * Anonymous users only unsubscribe and succeed at once. Otherwise the leave RPC is sent, and
     * unsubscription happens only on its success, so a failed leave keeps the broadcast
     * subscriptions. chatRooms is never touched here; callers remove entries themselves.
     */
    private void leaveChatRoom(
            final ChatRoom chatRoom,
            final RichCompletion completion
    ) {
        if (HMR.getMe().isAnonymous()) {
            _unsubscribeChatRoomBC(chatRoom);
            CompletionUtils.dispatchSuccess(completion);
        } else {
            ServiceProvider.get(Channel.class).run(
                    new RPCLeaveChatRoom(
                            (int) chatRoom.getId(),
                            new RichCompletion().onSuccess(new OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    _unsubscribeChatRoomBC(chatRoom);
                                    CompletionUtils.dispatchSuccess(completion);
                                }
                            }).onFailure(new OnFailure() {
                                @Override
                                public void onFailure(Error ec) {
                                    CompletionUtils.dispatchFailure(completion, ec);
                                }
                            })
                    )
            );
        }
    }

    /**
     * Subscribes the room's text chat, auth and online digit groups in one request. Success and
     * failure are both logged with the room id and forwarded to completion.
     */
    private void _subscribeChatRoomBC(ChatRoom chatRoom, @NonNull RichCompletion completion) {
        final long roomId = chatRoom.getId();

        List<Pair<Long, Long>> digitGroups = new ArrayList<>();
        digitGroups.add(new Pair<>(textChatBCGrpType, roomId));
        digitGroups.add(new Pair<>(authBCGrpType, roomId));
        digitGroups.add(new Pair<>(onlineBCGrpType, roomId));

        HMR.getService(Channel.class).subscribeDigitGroups(digitGroups, new RichCompletion()
                .onSuccess(new OnSuccess() {
            @Override
            public void onSuccess() {
                Log.i(TAG, Trace.once().method("subscribeBroadcast success").msg("roomId:%d", roomId));
                CompletionUtils.dispatchSuccess(completion);
            }
        }).onFailure(new OnFailure() {
            @Override
            public void onFailure(Error ec) {
                Log.e(TAG, Trace.once().method("subscribeBroadcast failed").msg("roomId:%d", roomId));
                CompletionUtils.dispatchFailure(completion, ec);
            }
        }));
    }

    /**
     * Unsubscribes the same three pairs without reporting back. The outcome is only logged, so
     * callers go on without waiting for it.
     */
    private void _unsubscribeChatRoomBC(ChatRoom chatRoom) {
        final long roomId = chatRoom.getId();
        List<Pair<Long, Long>> digitGroups = new ArrayList<>();
        digitGroups.add(new Pair<>(textChatBCGrpType, roomId));
        digitGroups.add(new Pair<>(authBCGrpType, roomId));
        digitGroups.add(new Pair<>(onlineBCGrpType, roomId));

        HMR.getService(Channel.class).unSubscribeDigitGroups(digitGroups, new RichCompletion()
                .onSuccess(new OnSuccess() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, Trace.once().method("unSubscribeBroadcast success").msg("roomId:%d", roomId));
                    }
                }).onFailure(new OnFailure() {
                    @Override
                    public void onFailure(Error ec) {
                        Log.e(TAG, Trace.once().method("unSubscribeBroadcast failed").msg("roomId:%d", roomId));
                    }
                }));
    }

    @Override
    public void onChannelConnected() {
        Log.i(TAG, Trace.once().method("onChannelConnected"));
        // leaveChatRoomIfNeed must read mInitialTimeInterval before the reset below clears it;
        // reversing the two calls would mean rooms are never left after a long outage.
        leaveChatRoomIfNeed();

        resetInitialTimeInterval();
    }

    @Override
    public void onChannelDisconnected() {
        Log.i(TAG, Trace.once().method("onChannelDisconnected"));
        // Only the first disconnection is timed. Repeated disconnect callbacks before a reconnect
        // keep the earlier time.
        recordInitialTimeIntervalIfNeeded();
    }

    // After a long enough disconnection, leave every joined chat room and notify listeners
    private void leaveChatRoomIfNeed() {
        // Example: disconnect recorded at time T, reconnect at T + 90000 ms. The gap of 90000 is
        // at least 60000, so every room is left. Reconnecting at T + 30000 keeps the rooms, and a
        // stored 0 never passes the threshold check.
        long currentTime = System.currentTimeMillis();
        boolean rejoin = mInitialTimeInterval > kReferenceValue
                && (currentTime - mInitialTimeInterval >= kRejoinConditionGap);
        if (!rejoin) {
            Log.i(TAG, "leaveChannelIfNeed return");
            return;
        }
        if (chatRooms.size() > 0) {
            Log.i(TAG, "Leave all channel for offline");
        }

        synchronized (chatRooms) {
            // Iterates over a clone because each leave call later removes its room from chatRooms
            // on the work queue. For every room, listeners first hear that the current user left
            // with type 1, then a leave with no completion is issued.
            HashSet<ChatRoom> temp = (HashSet<ChatRoom>) chatRooms.clone();
            List<User> leaveUsers = new ArrayList<>();
            leaveUsers.add(HMR.getMe());
            for (final ChatRoom cr : temp) {
                notifyUserLeaved(cr, leaveUsers, 1, "断开连接");
                leave(cr, null);
            }
        }
    }

    private void recordInitialTimeIntervalIfNeeded() {
        // A value at or below the threshold, such as the reset value 0, means no disconnection is
        // recorded yet, so the current time is stored.
        if (mInitialTimeInterval < kReferenceValue) {
            mInitialTimeInterval = System.currentTimeMillis();
        }
    }

    private void resetInitialTimeInterval() {
        // Zero sits below kReferenceValue, so after a reset the next reconnect is never treated as
        // a long outage.
        mInitialTimeInterval = 0;
    }

    @Override
    public void onStateChanged(ChannelStateService.ChannelState channelState) {
    }

    /**
     * Callback shape that takes a raw push payload.
     */
    static interface NotifyHandler {
        void handle(byte[] data);
    }

    /**
     * Prefixes a service name with the region. An empty or null region is replaced by "chn" and
     * written back to the shared static field. Example: region "abc" and name "svc" give
     * "abc_svc"; with no region set they give "chn_svc".
     */
    public static String getServiceName(String serviceName) {
        if(TextUtils.isEmpty(region)) {
            region = "chn";
        }
        return String.format(Locale.US, "%s_%s", region, serviceName);
    }
}
