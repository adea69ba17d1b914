/*
 * Turns the conversation-related server queries into RxJava Observables: each public method wraps
 * its argument in a request object and passes it through newCall, which hands it to
 * AsyncCalls.toObservable. The paged list methods put the page number straight into their request,
 * while acceptFriendApply reduces its response to a boolean.
 */
package com.im.hide.conversation;

import com.dorvarex.datinglive.framework.arch.observable.AsyncCalls;
import com.dorvarex.datinglive.framework.arch.repository.DataRepository;
import com.im.api.model.DatingRecord;
import com.im.hide.conversation.model.AddFriendRecord;
import com.im.hide.conversation.model.FavorMeUser;
import com.im.hide.conversation.model.MyFavorUser;
import com.im.hide.conversation.model.RecentVisitorItem;
import com.im.hide.conversation.model.ReplyFavorMeResponse;
import com.im.hide.conversation.protocol.AcceptFriendApplyRequest;
import com.im.hide.conversation.protocol.ApiResponse;
import com.im.hide.conversation.protocol.DatingRecordsRequest;
import com.im.hide.conversation.protocol.FavorMeUsersRequest;
import com.im.hide.conversation.protocol.FavorUsersRequest;
import com.im.hide.conversation.protocol.FriendRequestListRequest;
import com.im.hide.conversation.protocol.HideHeartRequest;
import com.im.hide.conversation.protocol.ProtoCall;
import com.im.hide.conversation.protocol.VisitorsRequest;

import io.reactivex.Observable;

import java.util.List;

import tv.athena.annotation.ProguardKeepClass;
import tv.athena.annotation.ServiceRegister;

@ProguardKeepClass
@ServiceRegister(serviceInterface = ConversationRepository.class)
public class ConversationRepository extends DataRepository {

    public Observable<ApiResponse<List<FavorMeUser>>> getFavorMeUserList(int page) {
        return newCall(new FavorMeUsersRequest(page));
    }

    public Observable<ApiResponse<ReplyFavorMeResponse>> getReplyFavorMeResult(long uid) {
        return newCall(new HideHeartRequest(uid));
    }

    public Observable<ApiResponse<List<MyFavorUser>>> getMyFavorUserList(int page) {
        return newCall(new FavorUsersRequest(page));
    }

    public Observable<ApiResponse<List<AddFriendRecord>>> getAddFriendRecordList(int page) {
        return newCall(new FriendRequestListRequest(page));
    }

    /**
     * The result is true when the response code is zero or above, so a negative code counts as
     * failure. Any error in the stream is also turned into false instead of reaching subscribers
     * as onError.
     */
    public Observable<Boolean> acceptFriendApply(long uid) {
        return newCall(new AcceptFriendApplyRequest(uid))
                .map((response) -> response.code >= 0)
                .onErrorReturn((throwable) -> false);
    }

    public Observable<ApiResponse<List<DatingRecord>>> getDatingRecordList(int page) {
        return newCall(new DatingRecordsRequest(page));
    }

    public Observable<ApiResponse<List<RecentVisitorItem>>> getRecentVisitorList(int page) {
        return newCall(new VisitorsRequest(page));
    }

    /**
     * Every request goes through this one helper, so all methods share the same conversion to an
     * Observable of ApiResponse. The type parameter T carries the request's declared payload type
     * through to the response.
     */
    private <T> Observable<ApiResponse<T>> newCall(ProtoCall<T> protocol) {
        return AsyncCalls.toObservable(protocol);
    }
}
