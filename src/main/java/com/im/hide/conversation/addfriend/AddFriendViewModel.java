/*
 * Loads pages of friend applications and sends accept requests through the conversation
 * repository, publishing each outcome as LiveData for the activity. The repository is looked up
 * once, at construction. Each call hands the repository's result to subscribe with a callback that
 * sets records or acceptResult.
 */
package com.im.hide.conversation.addfriend;

import androidx.lifecycle.MutableLiveData;

import com.dorvarex.datinglive.framework.arch.viewmodel.BaseViewModel;
import com.dorvarex.datinglive.framework.arch.viewmodel.ViewModelResult;
import com.im.hide.conversation.ConversationRepository;
import com.im.hide.conversation.model.AddFriendRecord;
import com.im.hide.conversation.protocol.ApiResponse;

import java.util.List;

public class AddFriendViewModel extends BaseViewModel {

    private ConversationRepository repository;

    public final MutableLiveData<ViewModelResult<ApiResponse<List<AddFriendRecord>>>> records = new MutableLiveData<>();
    public final MutableLiveData<FriendApplyResult> acceptResult = new MutableLiveData<>();

    public AddFriendViewModel() {
        repository = getService(ConversationRepository.class);
    }

    public void loadRecords(int page) {
        subscribe(repository.getAddFriendRecordList(page), this::postRecords);
    }

    private void postRecords(ViewModelResult<ApiResponse<List<AddFriendRecord>>> result) {
        records.setValue(result);
    }

    public void acceptApply(long uid) {
        // The uid is captured in the callback so the result can be tied back to the row that was
        // tapped.
        subscribe(repository.acceptFriendApply(uid), result -> this.postAcceptResult(uid, result));
    }

    private void postAcceptResult(long uid, ViewModelResult<Boolean> result) {
        // A missing value is reported as a failure for that uid.
        if (result.value != null) {
            acceptResult.setValue(new FriendApplyResult(uid, result.value));
        } else {
            acceptResult.setValue(new FriendApplyResult(uid, false));
        }
    }

    /**
     * Pairs the uid of an accept request with whether it succeeded.
     */
    static class FriendApplyResult {
        public final long uid;
        public final boolean success;

        public FriendApplyResult(long uid, boolean success) {
            this.uid = uid;
            this.success = success;
        }
    }
}
