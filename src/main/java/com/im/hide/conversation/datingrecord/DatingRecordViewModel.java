/*
 * Loads one page of dating records through the conversation repository and posts each result to
 * records for the activity to observe.
 */
package com.im.hide.conversation.datingrecord;

import androidx.lifecycle.MutableLiveData;

import com.dorvarex.datinglive.framework.arch.viewmodel.BaseViewModel;
import com.dorvarex.datinglive.framework.arch.viewmodel.ViewModelResult;
import com.im.api.model.DatingRecord;
import com.im.hide.conversation.ConversationRepository;
import com.im.hide.conversation.protocol.ApiResponse;

import java.util.List;

public class DatingRecordViewModel extends BaseViewModel {

    public final MutableLiveData<ViewModelResult<ApiResponse<List<DatingRecord>>>> records = new MutableLiveData<>();

    public void loadRecords(int page) {
        // The repository is looked up on every call, and its result goes through subscribe to
        // postRecords.
        subscribe(getService(ConversationRepository.class).getDatingRecordList(page), this::postRecords);
    }

    private void postRecords(ViewModelResult<ApiResponse<List<DatingRecord>>> result) {
        records.setValue(result);
    }

}
