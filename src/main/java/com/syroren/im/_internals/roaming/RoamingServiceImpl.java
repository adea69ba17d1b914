package com.syroren.im._internals.roaming;

import androidx.annotation.NonNull;

import com.syroren.im.Error;
import com.syroren.im.HMR;
import com.syroren.im._internals.HMRContext;
import com.syroren.im._internals.chatsvc.IdentifiableHelper;
import com.syroren.im._internals.chatsvc.MessageParser;
import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.ChatList;
import com.syroren.im._internals.proto.History;
import com.syroren.im._internals.proto.Im;
import com.syroren.im._internals.shared.ServiceProvider;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.chat.roaming.RoamingChat;
import com.syroren.im.model.chat.roaming.RoamingChatInfo;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.chat.store.FetchingResult;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.OnFailure;
import com.syroren.im.model.completion.OnSuccess;
import com.syroren.im.model.completion.OnSuccessArg;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.AppSession;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.service.Channel;
import com.syroren.im.service.MQService;
import com.syroren.im.service.RoamingService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Roaming service: server-side chat list, per-chat attributes and history, plus push notifications
 * of chat attribute changes to registered listeners.
 */
public class RoamingServiceImpl implements ServiceProvider.Service, MQService.MsgParser, RoamingService {
    private static final String TAG = "RoamingServiceImpl";
    private final Set<RoamingChatListener> roamingChatListeners = new HashSet<>();

    @Override
    public Class[] staticDependencies() {
        return null;
    }

    @Override
    public Class[] inherentDynamicDependencies() {
        return new Class [] {
                Channel.class
        };
    }

    @Override
    public Class[] plantingDynamicDependencies() {
        return null;
    }

    @Override
    public void initService() {
        // Registering as a parser lets this service receive pushed messages through parse.
        HMR.getService(MQService.class).registerMsgParser(this);
    }

    @Override
    public void openService(@NonNull RichCompletion completion) {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void closeService() {
    }

    @Override
    public void fetchMessages(final Identifiable target, final FetchingClauses clauses, HMR.CompletionArg<FetchingResult> completion) {
        final RichCompletionArg<FetchingResult> rCompletion = new RichCompletionArg<>(completion);

        Error possibleError = null;
        // The null checks below run after this one, so a null argument replaces the state error as
        // the reported failure.
        if(HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()){
            possibleError = new Error(1011, "Hummer not open, or using anonymous mode");
        }

        if(clauses == null){
            possibleError = new Error(1002, "clauses should not be null");
        } else if(target == null){
            possibleError = new Error(1002, "<target> should not be null");
        }

        if(possibleError != null){
            Log.e(TAG, Trace.once().method("fetchRambleMessages").msg(possibleError.toString()));
            CompletionUtils.dispatchFailure(rCompletion, possibleError);
            return;
        }

        // A missing before-timestamp falls back to the before-message's timestamp, otherwise 0.
        if (clauses.getBeforeTimestamp() == null) {
            if (clauses.getBeforeMessage() != null) {
                clauses.setBeforeTimestamp(clauses.getBeforeMessage().getTimestamp());
            } else {
                clauses.setBeforeTimestamp(0L);
            }
        }
        // The uuid also comes from the before-message when not set.
        if (clauses.getUuid() == null && clauses.getBeforeMessage() != null) {
            clauses.setUuid(clauses.getBeforeMessage().getUuid());
        }
        // Limit is clamped to 1..100; null becomes 100, so 250 becomes 100 and 0 becomes 1.
        if (clauses.getLimit() == null || clauses.getLimit() > 100) {
            clauses.setLimit(100);
        } else if (clauses.getLimit() < 1) {
            clauses.setLimit(1);
        }

        HMR.getService(Channel.class).run(new RPCFetchRemoteMessage(target, clauses, new RichCompletionArg<History.ReverseListChatHistoryResponse>()
                .onSuccess(new OnSuccessArg<History.ReverseListChatHistoryResponse>() {
                    @Override
                    public void onSuccess(History.ReverseListChatHistoryResponse arg) {
                        List<Message> messages = new ArrayList<>();
                        for(History.HistoryMsg msg: arg.getMsgsList()) {
                                // Messages the parser cannot turn into a Message are skipped;
                                // parsing runs twice for each kept one.
                                if (parseMsg(msg) != null) {
                                    messages.add(parseMsg(msg));
                                }
                        }
                        FetchingResult fetchingResult = new FetchingResult();
                        fetchingResult.setHasMore(arg.getHasMore());
                        fetchingResult.setNextTimestamp(arg.getNextTimestamp());
                        fetchingResult.setMessages(messages);
                        CompletionUtils.dispatchSuccess(rCompletion, fetchingResult);
                    }
                }).onFailure(new OnFailure() {
                    @Override
                    public void onFailure(Error error) {
                        CompletionUtils.dispatchFailure(rCompletion, error);
                    }
                })
        ));
    }

    /**
     * Lists the user's roaming chats, converting each server status into a target plus last read
     * timestamp.
     */
    public void fetchChats(HMR.CompletionArg<List<RoamingChat>> completion) {
        final RichCompletionArg<List<RoamingChat>> rCompletion = new RichCompletionArg<>(completion);
        if(HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()){
            CompletionUtils.dispatchFailure(rCompletion, new Error(1011, "Hummer not open, or using anonymous mode"));
            return;
        }

        HMR.getService(Channel.class).run(new RPCFetchRoamingChatList(
                HMR.getMe(),
                new RichCompletionArg<ChatList.GetChatListResponse>()
                .onSuccess(new OnSuccessArg<ChatList.GetChatListResponse>() {
                    @Override
                    public void onSuccess(ChatList.GetChatListResponse arg) {
                        List<RoamingChat> roamingChats = new ArrayList<>();
                        for(ChatList.ChatStatus status: arg.getChatListList()) {
                            Identifiable identifiable = IdentifiableHelper.makeIdentifiable(status.getChatId().getIdType(), status.getChatId().getId());
                            roamingChats.add(new RoamingChat().setTarget(identifiable).setLatestReadTimestamp(status.getLastReadTimestamp()));
                        }

                        CompletionUtils.dispatchSuccess(rCompletion, roamingChats);
                    }
                })
                .onFailure(new OnFailure() {
                    @Override
                    public void onFailure(Error error) {
                        CompletionUtils.dispatchFailure(rCompletion, error);
                    }
                })));
    }

    @Override
    public void fetchChatInfoList(@NonNull List<RoamingChat> roamingChats, HMR.CompletionArg<List<RoamingChatInfo>> completion) {
        final RichCompletionArg<List<RoamingChatInfo>> rCompletion = new RichCompletionArg<>(completion);
        // Unlike the other entry points, anonymous users are not rejected here.
        if(HMR.getState() != HMR.State.Opened){
            CompletionUtils.dispatchFailure(rCompletion, new Error(1011, "User not login"));
            return;
        }
        doFetchChatInfoList(roamingChats, rCompletion);
    }

    @Override
    public void fetchChatInfoList(@NonNull List<Identifiable> targetList, @NonNull Map<String, Integer> timestampList, HMR.CompletionArg<List<RoamingChatInfo>> completion) {
        final RichCompletionArg<List<RoamingChatInfo>> rCompletion = new RichCompletionArg<>(completion);
        if(HMR.getState() != HMR.State.Opened){
            CompletionUtils.dispatchFailure(rCompletion, new Error(1011, "User not login"));
            return;
        }


        List<RoamingChat> roamingChats = new ArrayList<>();

        // Only AppSession targets are used; others are silently dropped.
        if(targetList != null && targetList.size() > 0) {
            for(Identifiable iden : targetList) {
                if(iden instanceof AppSession){
                    String type = ((AppSession) iden).getType();
                    // The read timestamp is looked up by session type, not by target id, and
                    // defaults to 0 when absent.
                    Integer timestamp = (timestampList.get(type) == null ? Integer.valueOf(0) : timestampList.get(type));
                    roamingChats.add(new RoamingChat().setTarget(iden).setLatestReadTimestamp(timestamp));
                }
            }
        }
        // If no AppSession target remains, no request is made and the completion is never called.
        if(roamingChats.size() > 0) {
            doFetchChatInfoList(roamingChats, rCompletion);
        }
    }

    /**
     * Shared by both fetchChatInfoList variants; converts each returned attribute into target,
     * parsed last message and unread count.
     */
    private void doFetchChatInfoList(List<RoamingChat> roamingChats, final RichCompletionArg<List<RoamingChatInfo>> rCompletion) {
        HMR.getService(Channel.class).run(new RPCFetchRoamingChatInfoList(
                HMR.getMe(),
                roamingChats,
                new RichCompletionArg<ChatList.GetChatAttrResponse>()
                        .onSuccess(new OnSuccessArg<ChatList.GetChatAttrResponse>() {
                            @Override
                            public void onSuccess(ChatList.GetChatAttrResponse arg) {
                                List<RoamingChatInfo> roamingChatInfoList = new ArrayList<>();
                                for(ChatList.ChatAttr attr: arg.getChatAttrList()) {
                                    roamingChatInfoList.add(new RoamingChatInfo()
                                            .setTarget(IdentifiableHelper.makeIdentifiable(attr.getChatId().getIdType(), attr.getChatId().getId()))
                                            .setLatestMsg(MessageParser.parseContent(attr.getLastMsg().getContent(), attr.getLastMsg().getTimestamp(), attr.getLastMsg().getAction()))
                                            .setUnreadCount(attr.getUnreadCount()));
                                }

                                CompletionUtils.dispatchSuccess(rCompletion, roamingChatInfoList);
                            }
                        })
                        .onFailure(new OnFailure() {
                            @Override
                            public void onFailure(Error error) {
                                CompletionUtils.dispatchFailure(rCompletion, error);
                            }
                        })));
    }

    public void addChat(Identifiable target, HMR.Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        if(HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()){
            CompletionUtils.dispatchFailure(rCompletion, new Error(1011, "Hummer not open, or using anonymous mode"));
            return;
        }
        HMR.getService(Channel.class).run(new RPCAddRoamingChat(HMR.getMe(), target,
                new RichCompletion().onSuccess(new OnSuccess() {
            @Override
            public void onSuccess() {
                CompletionUtils.dispatchSuccess(rCompletion);
            }
        }).onFailure(new OnFailure() {
            @Override
            public void onFailure(Error error) {
                CompletionUtils.dispatchFailure(rCompletion, error);
            }
        })));
    }

    public void deleteChat(Identifiable target, HMR.Completion completion) {
        final RichCompletion rCompletion = new RichCompletion(completion);
        if(HMR.getState() != HMR.State.Opened || HMR.getMe().isAnonymous()){
            CompletionUtils.dispatchFailure(rCompletion, new Error(1011, "Hummer not open, or using anonymous mode"));
            return;
        }
        HMR.getService(Channel.class).run(new RPCDeleteRoamingChat(HMR.getMe(), target,
                new RichCompletion().onSuccess(new OnSuccess() {
                    @Override
                    public void onSuccess() {
                        CompletionUtils.dispatchSuccess(rCompletion);
                    }
                }).onFailure(new OnFailure() {
                    @Override
                    public void onFailure(Error error) {
                        CompletionUtils.dispatchFailure(rCompletion, error);
                    }
                })));
    }

    @Override
    public void parse(Im.Msg msg) throws Exception {
        // Only chat attribute change notifications are handled; other actions are ignored.
        if(Im.Action.forNumber(msg.getAction()).equals(Im.Action.kNotifyChatAttrChanged)){
            handleChatAttrChangedNotify(msg);
        }
    }

    @Override
    public void addListener(@NonNull final RoamingChatListener listener) {
        // Registration runs asynchronously on the work queue, so a listener may miss a
        // notification sent right after this call returns.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                // The size is read before taking the lock, so the logged count can be stale.
                Log.i(TAG, Trace.once().method("addListener").info("listener", listener.getClass().getSimpleName()).info("size", roamingChatListeners.size()));
                synchronized (roamingChatListeners) {
                    roamingChatListeners.add(listener);
                }
            }
        });
    }

    @Override
    public void removeListener(final RoamingChatListener listener) {
        // Removal is also deferred, so a listener can still be called briefly after this returns.
        HMRContext.work.async(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, Trace.once().method("removeListener").info("listener", listener.getClass().getSimpleName()).info("size", roamingChatListeners.size()));
                synchronized (roamingChatListeners) {
                    roamingChatListeners.remove(listener);
                }
            }
        });
    }

    private void handleChatAttrChangedNotify(Im.Msg msg) throws Exception{
        // The message content is parsed as a change notification; a malformed payload throws to
        // the caller of parse.
        ChatList.NotifyChatAttrChangedRequest req = ChatList.NotifyChatAttrChangedRequest.newBuilder().mergeFrom(msg.getContent()).build();
        Log.i(TAG, Trace.once().method("handleChatAttrChangedNotify").info("appId", req.getAppId()).info("logId", req.getLogId()).info("size", req.getChatIdList().size()));

        List<Identifiable> changedChatList = new ArrayList<>();
        for(Im.ID id: req.getChatIdList()) {
            changedChatList.add(IdentifiableHelper.makeIdentifiable(id.getIdType(), id.getId()));
        }

        // Listeners are called while holding the lock, so a listener that blocks delays add and
        // remove calls.
        synchronized (roamingChatListeners) {
            for(RoamingChatListener l : roamingChatListeners) {
                l.onChangeChatInfo(changedChatList);
            }
        }
    }

    // utils
    private Message parseMsg(History.HistoryMsg msg) {
        return MessageParser.parseContent(msg.getContent(), msg.getTimestamp(), msg.getAction());
    }
}
