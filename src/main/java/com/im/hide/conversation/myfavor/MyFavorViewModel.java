/*
 * Loads one page of liked users from ConversationRepository and publishes the outcome on a
 * LiveData observed by the list screen; success posts the list, any failure posts null.
 */
package com.im.hide.conversation.myfavor;

import androidx.lifecycle.MutableLiveData;

import com.dorvarex.datinglive.framework.arch.viewmodel.BaseViewModel;
import com.dorvarex.datinglive.framework.arch.viewmodel.ViewModelResult;
import com.im.hide.conversation.ConversationRepository;
import com.im.hide.conversation.model.MyFavorUser;
import com.im.hide.conversation.protocol.ApiResponse;

import java.util.List;

/**
 * 我喜欢的列表
 */
public class MyFavorViewModel extends BaseViewModel {

    private ConversationRepository repository = new ConversationRepository();
    private final MutableLiveData<List<MyFavorUser>> favorUsers = new MutableLiveData<>();

    public void loadFavorUsers(int page) {
        subscribe(repository.getMyFavorUserList(page), this::onFavorUsersResponse);
    }

    /**
     * Only code 0 with non-null data counts as success; an empty list still passes, letting the
     * screen show its empty state; postValue permits background-thread delivery.
     */
    private void onFavorUsersResponse(ViewModelResult result) {
        if (result != null && result.value != null && ((ApiResponse) result.value).code == 0 && ((ApiResponse) result.value).data != null) {
            favorUsers.postValue((List<MyFavorUser>) ((ApiResponse) result.value).data);
        } else {
            favorUsers.postValue(null);
        }
    }

    public MutableLiveData<List<MyFavorUser>> getFavorUsers() {
        return favorUsers;
    }
}
