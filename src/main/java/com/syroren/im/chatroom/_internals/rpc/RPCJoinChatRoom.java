/*
 * Sends a join-room request to the chatroom_auther service and routes the outcome to one of two
 * callback styles, chosen by the constructor. The RichCompletion form (bTwice true) reports
 * success and every failure directly through CompletionUtils. The JoiningCompletion form (bTwice
 * false) posts each callback on HMRContext.work. On that path, a reply saying a password is needed
 * hands the caller a PasswordImpl for the reply's room id instead of a failure. The request
 * carries only the app key, room id, current user id and join properties.
 */
package com.syroren.im.chatroom._internals.rpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.yyp.YYPRPC;
import com.syroren.im._internals.yyp.packet.Marshallable;
import com.syroren.im._internals.yyp.packet.Uint32;
import com.syroren.im._internals.yyp.packet.Uint64;
import com.syroren.im.chatroom.Challenges;
import com.syroren.im.chatroom._internals.ChallengeImpl;
import com.syroren.im.chatroom._internals.ChatRoomServiceImpl;
import com.syroren.im.chatroom._internals.proto.ChatRoomProto;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

import java.util.Map;

public final class RPCJoinChatRoom extends YYPRPC<ChatRoomProto.PCS_CommonOperatorAuth2Res> {

    /**
     * True selects the RichCompletion path and false selects the JoiningCompletion path; each
     * success and error handler branches on this flag.
     */
    private boolean bTwice;

    /**
     * Stays null in the RichCompletion form, and the queued callbacks check it before use.
     */
    private Challenges.JoiningCompletion authCompletion = null;

    public RPCJoinChatRoom(int roomId, String password, final Map<String, String> joinProps, RichCompletion completion) {
        this.roomId = roomId;
        this.joinProps = joinProps;
        this.password = password;
        this.completion = completion;
        this.bTwice   = true;
    }

    /**
     * Leaves completion null, so only authCompletion receives results on this path.
     */
    public RPCJoinChatRoom(int roomId, final Map<String, String> joinProps, final Challenges.JoiningCompletion authCompletion) {
        this.roomId = roomId;
        this.joinProps = joinProps;
        this.authCompletion = authCompletion;
        this.bTwice   = false;
        this.password = ""; // used for first
        this.completion = null;
    }

    @Override
    public String getChatroomServiceName() {
        return ChatRoomServiceImpl.getServiceName("chatroom_auther");
    }

    @Override
    public Marshallable requestObj() {
        ChatRoomProto.PCS_JoinChatRoomReq req = new ChatRoomProto.PCS_JoinChatRoomReq();
        req.appkey = Uint32.toUInt(HMRContext.appId.longValue());
        req.roomid = Uint32.toUInt(roomId);
        req.uid    = Uint64.toUInt(HMR.getMe().getId());
        req.joinProps = joinProps;
        return req;
    }

    @Override
    public void handleSuccess(@NonNull ChatRoomProto.PCS_CommonOperatorAuth2Res res) {
        // The joining-completion form is told of success on the work queue; the plain completion
        // is dispatched directly.
        if (bTwice) {
            CompletionUtils.dispatchSuccess(completion);
            return;
        }
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                if (authCompletion != null) {
                    authCompletion.onSucceed();
                }
            }
        });
    }

    @Override
    public void handleError(@Nullable final ChatRoomProto.PCS_CommonOperatorAuth2Res res, @NonNull final com.syroren.im.Error err) {
        // Without a reply packet there is no result code to inspect, so the failure is logged and
        // passed on to the single-argument handleError.
        if (res == null) {
            Log.e("RPCJoinChatRoom", Trace.once().method("handleError").info("res", res));
            handleError(err);
            return;
        }
        // A zero result code returns without calling either completion.
        if (res.res.intValue() == 0) {
            return;
        }
        // 3006: the room asks for a password
        if (res.res.intValue() == 3006) {
            if (!bTwice) {
                // The challenge is built from the room id carried in the reply, not the one this
                // request was sent with.
                final ChallengeImpl.PasswordImpl passwordImpl = new ChallengeImpl.PasswordImpl(res.roomId.longValue());
                HMRContext.work.async(new Runnable() {
                    @Override
                    public void run() {
                        if (authCompletion != null) {
                            authCompletion.onReceiveChallenge(passwordImpl);
                        }
                    }
                });
            } else {
                // In the RichCompletion form a password request is reported as an ordinary failure
                // with the given error.
                CompletionUtils.dispatchFailure(completion, err);
            }
        } else {
            if (!bTwice) {
                HMRContext.work.async(new Runnable() {
                    @Override
                    public void run() {
                        if (authCompletion != null) {
                            authCompletion.onFailure(err);
                        }
                    }
                });
            } else {
                CompletionUtils.dispatchFailure(completion, err);
            }
        }
    }

    @Override
    public void handleError(@NonNull final com.syroren.im.Error err) {
        // Uses the same split as the two-argument handler: onFailure is queued for the
        // JoiningCompletion form, and failure is dispatched directly for the RichCompletion form.
        if (!bTwice) {
            HMRContext.work.async(new Runnable() {
                @Override
                public void run() {
                    if (authCompletion != null) {
                        authCompletion.onFailure(err);
                    }
                }
            });
        } else {
            CompletionUtils.dispatchFailure(completion, err);
        }
    }

    @Override
    public String getFunctionName() {
        return "JoinChatRoom";
    }

    private int  roomId;
    private String   password;
    private RichCompletion completion;

    private Map<String, String> joinProps;


}
