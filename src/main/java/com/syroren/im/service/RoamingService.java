/*
 * Declares the chat list and history the server keeps. Messages of one target are fetched by
 * clauses into a FetchingResult, and the chat list is fetched whole. Chat info is fetched either
 * for RoamingChat entries or for targets with a string-keyed timestamp map. Chats are added and
 * deleted by target, and listeners are told which targets' chat info changed.
 */
package com.syroren.im.service;

import com.syroren.im.HMR;
import com.syroren.im.model.chat.roaming.RoamingChat;
import com.syroren.im.model.chat.roaming.RoamingChatInfo;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.chat.store.FetchingResult;
import com.syroren.im.model.id.Identifiable;

import java.util.List;
import java.util.Map;

/** The chats and history the IM service keeps for the user, shared by all the user's devices. */
public interface RoamingService {
    interface RoamingChatListener {
        void onChangeChatInfo(List<Identifiable> targets);
    }

    void fetchMessages(Identifiable target, FetchingClauses clauses, HMR.CompletionArg<FetchingResult> completion);

    void fetchChats(HMR.CompletionArg<List<RoamingChat>> completion);

    void fetchChatInfoList(List<RoamingChat> roamingChats, HMR.CompletionArg<List<RoamingChatInfo>> completion);

    void fetchChatInfoList(List<Identifiable> targetList, Map<String, Integer> timestampList,
                           HMR.CompletionArg<List<RoamingChatInfo>> completion);

    void addChat(Identifiable target, HMR.Completion completion);

    void deleteChat(Identifiable target, HMR.Completion completion);

    void addListener(RoamingChatListener listener);

    void removeListener(RoamingChatListener listener);
}
